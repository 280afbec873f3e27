package app.settings;

import com.appsflyer.GameSdk;
import com.appsflyer.socket.WebSocketClient;
import com.google.gson.JsonParseException;

import app.dto.ProductCatalog;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import protocol.EventMessage;

/**
 * The user that the server logged in. Fills the stores from the server's messages: a message that
 * carries a user is the login (user, config and snapshot), one that carries a snapshot updates it.
 */
public class UserStore implements EventListener {

    private static UserStore instance;

    private ProductCatalog.Payload user;

    public static synchronized UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.MESSAGE);
    }

    public ProductCatalog.Payload getUser() {
        return user;
    }

    @Override
    public void onEvent(EventType type, Object data) {
        ProductCatalog message;
        try {
            message = GameSdk.getGson().fromJson(((EventMessage) data).payload, ProductCatalog.class);
        } catch (JsonParseException e) {
            return;
        }
        if (null == message || null == message.data) {
            return;
        }
        if (null != message.data.snapshot) {
            ConversionState.getInstance().snapshot.merge(message.data.snapshot);
        }
        if (null != message.data.uid) {
            user = message.data;
            ConfigStore.getInstance().getConfig().userConfig = message.data.userConfig;
            EventBus.getInstance().post(EventType.LOGIN, user);
            WebSocketClient.getInstance().setState(WebSocketClient.SocketState.CONNECTED);
        }
    }
}
