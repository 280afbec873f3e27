/*
 * Static helpers for an Android app: typed key-value storage in one private SharedPreferences
 * file, network, proxy and VPN checks, app launching, a JSON POST over HttpURLConnection, private
 * file read and write, a percentage roll and JSON-to-map parsing. String values in preferences and
 * optionally in files go through encrypt on write and decrypt on read, with the package name as
 * salt, and these two methods pick a cipher by SDK level. The preferences instance is cached in a
 * static field on first use and shared by every later call. Most methods catch their exceptions
 * and return a default such as "", null or false instead of throwing.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.LogTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.CipherUtil;
import app.crypto.TinkCipher;
import strings.StringDecoder;

@SuppressLint({"ApplySharedPref"})
public class DeviceUtils {
    // Tag for the log lines written by isHitProbability.
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    // Lazily created and shared by every caller; only getSharedPreferences assigns it.
    private static SharedPreferences prefs = null;

    // Synchronized so two threads racing on the first call create the instance once; the file name
    // is the package name plus a fixed suffix, opened MODE_PRIVATE, and later calls ignore the
    // context they pass.
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // Each put uses commit(), which writes synchronously and blocks the caller until done, hence
    // the SuppressLint on the class; a null context makes every overload a no-op.
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, long value) {

        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    // Strings are the only type stored encrypted, so a raw read of this key sees ciphertext; if
    // encrypt fails on API 23 and above it returns "" and that empty string is stored.
    public static void putAndCommitKey(Context context, final String key, final String value) {
        if (context == null) {
            return;
        }
        String saltValue = encrypt(context, value, context.getPackageName());
        getSharedPreferences(context).edit().putString(key, saltValue).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    // Like every getByKey overload, a null context returns defValue unchanged.
    public static int getByKey(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static float getByKey(Context context, String key, float defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getFloat(key, defValue);
    }

    public static long getByKey(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getLong(key, defValue);
    }


    // Reading with a null default lets a missing key return defValue without calling decrypt; a
    // present key is decrypted, and a cipher failure or salt mismatch yields "" rather than
    // defValue.
    public static String getByKey(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        String value = getSharedPreferences(context).getString(key, null);
        if (value == null) {
            return defValue;
        }
        String saltValue = decrypt(context, value, context.getPackageName());
        return saltValue;
    }

    // defValue must not be null, since it is unboxed for SharedPreferences.getBoolean(String,
    // boolean) and a null would throw NullPointerException.
    public static Boolean getByKey(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getBoolean(key, defValue);
    }


    // Multiplies by display density and rounds: 10 dp at density 2.75 gives 27.5, which Math.round
    // turns into 28 px.
    public static int dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources()
                .getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    // Null or empty input returns ""; otherwise every match of the decoded regex becomes a space
    // and the ends are trimmed.
    public static String removeNotAnsii(String o) {
        if (TextUtils.isEmpty(o)) return "";
        String str = o.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ");
        str = str.trim();
        return str;
    }

    // Maps the active network to a label: Wi-Fi, other types and no active network each return a
    // fixed string, while mobile returns the network's extra info cleaned by removeNotAnsii, or a
    // fixed fallback when that is null or empty; a null context or missing service gives "".
    public static String getNetString(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connect == null) {
            return "";
        }
        NetworkInfo nerworkinfo = connect.getActiveNetworkInfo();
        if (nerworkinfo != null) {
            if (nerworkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if (nerworkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String networkType = nerworkinfo.getExtraInfo();
                if (networkType != null) {
                    networkType = DeviceUtils.removeNotAnsii(networkType);
                }
                if (TextUtils.isEmpty(networkType)) {
                    networkType = StringDecoder.decode(new byte[]{}, "");
                }
                return networkType;
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    // Returns true when any of four system properties is set at all, whatever its value.
    public static boolean isProxy() {
        boolean isProxy = false;
        Properties properties = System.getProperties();
        String firstProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String secondProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String thirdProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String fourthProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        if (firstProperty != null || secondProperty != null || thirdProperty != null || fourthProperty != null) {
            isProxy = true;
        }
        return isProxy;
    }

    // Stops at the first interface whose name contains either of two substrings or equals a third;
    // a SocketException during enumeration is logged and the method returns false.
    public static boolean isVPN() {
        boolean isVPN = false;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String interfaceName = networkInterface.getName();
                // A null name becomes "" so the string checks below cannot throw.
                if (interfaceName == null) {
                    interfaceName = "";
                }
                if (interfaceName.contains(StringDecoder.decode(new byte[]{}, "")) || interfaceName.equals(StringDecoder.decode(new byte[]{}, "")) || interfaceName.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    isVPN = true;
                    break;
                }
            }
        } catch (SocketException ex) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        return isVPN;
    }

    // 关闭安卓P弹框
    public static void closeAndroidPDialog() {
        // Looks up a class's single-String constructor by reflection and makes it accessible; any
        // failure is printed and ignored.
        try {
            Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Constructor ctor = clazz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invokes a no-argument static method to obtain an instance, then sets a boolean field on
        // it to true; its own catch means a failure in the first block does not skip this one.
        try {
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // For one specific package the launch intent's component is replaced with a fixed one before
    // starting; a missing launch intent or any exception shows a short toast instead.
    public static void openApp(Context context, String appKey) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appKey);
            if (intent != null) {
                if (appKey.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }
                context.startActivity(intent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    // Relies only on a launch intent, so an installed package with no launcher activity is
    // reported as not installed.
    public static boolean checkAppInstalled(Context context, String appKey) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appKey);
            if (intent == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // Reads from the app's own manifest meta-data; a bundle without the key returns null, while an
    // app with no meta-data at all throws on info.metaData, which is caught and gives "".
    public static String getMetaData(Context context, final String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Seconds since the Unix epoch cast to int; the cast wraps to a negative value once the count
    // passes Integer.MAX_VALUE (2147483647).
    public static int getCurrentTime() {
        long time = System.currentTimeMillis() / 1000;
        return (int) time;
    }


    // 返回请求响应
    public static String postHttp(String url, String json) {
        // Declared outside the try so the finally block can disconnect on every path.
        HttpURLConnection conn = null;
        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();

            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            // 5000 ms limits for both connecting and reading.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            OutputStream outputStream = conn.getOutputStream();
            // The body is the json string's bytes in the platform default charset; no content-type
            // header is set here.
            outputStream.write(json.getBytes());
            outputStream.flush();

            int resonseCode = conn.getResponseCode();
            LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + resonseCode);
            // Only 200 returns the body, with line breaks dropped, so "a\nb" comes back as "ab";
            // any other code is logged and, like an IOException, ends in the null return below.
            if (resonseCode == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            } else {
                LogTools.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + resonseCode + StringDecoder.decode(new byte[]{}, "") + url
                );
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    // On API 23 and above a fixed separator and the salt are appended before encrypting so decrypt
    // can verify them, an empty salt skips that, and a failure returns ""; below 23 the salt is
    // ignored and the package name is passed to CipherUtil.
    public static String encrypt( Context context, String str, String salt){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!TextUtils.isEmpty(salt)){
                    str += StringDecoder.decode(new byte[]{}, "");
                    str += salt;
                }
                return TinkCipher.getInstance(context).encrypt(str,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            return CipherUtil.encrypt(str, context.getPackageName());
        }
        return "";
    }

    // Empty input returns "" before any cipher call; on API 23 and above with a non-empty salt the
    // plaintext must end in separator plus salt, so "abc" plus that suffix yields "abc" and
    // anything else yields "", while a cipher exception also leaves "".
    public static String decrypt( Context context,String str, String salt){
        String result = "";
        if (TextUtils.isEmpty(str)){
            return result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            try {
                result = TinkCipher.getInstance(context).decrypt(str,null);
                if (!TextUtils.isEmpty(salt) && !TextUtils.isEmpty(result)){
                    String temp = StringDecoder.decode(new byte[]{}, "") + salt;
                    if (result.endsWith(temp)){
                        // lastIndexOf cuts at the final occurrence, which endsWith proved is the
                        // suffix, so an earlier copy of separator and salt inside the value is
                        // kept.
                        result = result.substring(0,result.lastIndexOf( temp ));
                    }else{
                        result = "";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            result = CipherUtil.decrypt(str, context.getPackageName());
        }
        return result;
    }

    // MODE_PRIVATE replaces any existing file content; errors are printed and not reported to the
    // caller.
    public static void writeFile(Context context, String fileName, String str, boolean isNeedEncrypt){
        BufferedWriter writer = null;
        try {
            FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(stream));
            if (isNeedEncrypt) {
                writer.write(encrypt(context, str, context.getPackageName()));
            }else{
                writer.write(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Closing the BufferedWriter flushes its buffer to the file; writer stays null when
            // openFileOutput throws, so nothing is closed then.
            if (writer!=null){
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Lines are joined without breaks, so a multi-line file returns as one line; a missing or
    // unreadable file returns null, unlike an empty file, which gives "".
    public static String readFile(Context context, String fileName, boolean isNeedDecrypt){
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream stream = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader!=null) {
                try {
                    reader.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Decryption runs after the reader is closed, on the joined content.
        if (isNeedDecrypt){
            return decrypt(context, content.toString(), context.getPackageName());
        }
        return content.toString();
    }

    // 判断是否命中几率
    public static boolean isHitProbability(double hitProbability){

        if ( hitProbability >= 100){
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        } else if (hitProbability <=0){
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }else{
            boolean result = false;
            double randomNum = Math.random()*100;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + hitProbability + StringDecoder.decode(new byte[]{}, "") + randomNum );
            if (hitProbability >= randomNum) {
                result = true;
            }
            return result;
        }
    }

    // 解析json至map
    public static Map<String, String> parseJsonToMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Map<String, String> result = new HashMap<>();
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                result.put(key, jsonObject.has(key) ? jsonObject.getString(key) : "");
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
