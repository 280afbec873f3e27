// Stand-in for the game's server: a small WebSocket server on loopback. It logs in each client that connects
// with the user, config and snapshot it was given, answers heartbeats with its clock and purchase requests
// with a result, and keeps every request it received. Requests are told apart by what they carry.
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import protocol.ServerMessages;

public class GameServer extends WebSocketServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final JsonObject login;

    /** login: the user (uid), its userConfig and its purchase snapshot. */
    public GameServer(int port, JsonObject login) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.login = login;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.send(reply(ServerMessages.S2C_REG_LOGIN, login));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        received.add(text);
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject data = request.has("data") ? request.getAsJsonObject("data") : null;
        JsonObject result = new JsonObject();
        if (null == data) {
            result.addProperty("time", System.currentTimeMillis() / 1000);
            conn.send(reply(ServerMessages.S2C_HEARTBEAT, result));
            return;
        }
        result.addProperty("status", 1);
        if (data.has("sku")) {
            JsonObject purchase = new JsonObject();
            purchase.add("id", data.get("sku"));
            purchase.add("orderId", data.get("orderId"));
            result.add("purchase", purchase);
            conn.send(reply(ServerMessages.S2C_IAP_VERIFY_TOKEN, result));
        } else if (data.has("purchaseToken")) {
            conn.send(reply(ServerMessages.S2C_VERIFY_TOKEN, result));
        } else {
            conn.send(reply(ServerMessages.S2C_CONSUME_IAP_ITEM, result));
        }
    }

    private static String reply(String type, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("data", data);
        return message.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
    }

    @Override
    public void onStart() {
    }
}
