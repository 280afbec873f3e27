/*
 * Holds the command name the client sends for an echo request. It is decoded once, when the class
 * loads.
 */
package protocol;

import strings.StringDecoder;

public class ClientMessages {

    public static final String C2S_ECHO = StringDecoder.decode(new byte[]{}, "");

}
