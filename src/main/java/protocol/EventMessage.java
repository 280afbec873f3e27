package protocol;

/** One message from the server: its type and its whole JSON text. */
public class EventMessage {

    public final String type;

    public final String payload;

    public EventMessage(String type, String payload) {
        this.type = type;
        this.payload = payload;
    }
}
