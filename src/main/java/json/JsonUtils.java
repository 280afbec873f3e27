/*
 * Wraps one shared Gson whose field names come from the JsonName annotation. Every instance method
 * uses the static gson, so configure swaps the serializer, with its date pattern and null
 * handling, for all JsonUtils objects at once.
 */
package json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import serialization.JsonName;

public class JsonUtils {

    /**
     * Default build: no date pattern, and null fields omitted.
     */
    private static Gson gson = build(null, false);

    public static void configure(String datePattern, boolean serializeNulls) {
        gson = build(datePattern, serializeNulls);
    }

    private static Gson build(String datePattern, boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                JsonName name = field.getAnnotation(JsonName.class);
                // E.g. a field sku annotated @JsonName("s") is read and written as "s".
                return name == null || name.value().isEmpty() ? field.getName() : name.value();
            }
        });
        // A null or empty pattern leaves Gson's default date handling.
        if (datePattern != null && !datePattern.isEmpty()) {
            builder.setDateFormat(datePattern);
        }
        if (serializeNulls) {
            // Without this, Gson leaves null fields out of the output.
            builder.serializeNulls();
        }
        return builder.create();
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
