/*
 * Request that sets only its command and carries no data.
 */
package app.request;

import protocol.ClientMessages;
import protocol.Message;

public class HeartbeatRequest extends Message<Object> {

    public HeartbeatRequest() {
        command = ClientMessages.C2S_ECHO;
    }
}
