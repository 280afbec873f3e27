/*
 * Holds the command names found in messages from the server. They cover echo, login, info and
 * heartbeat messages as well as token checks and in-app purchase handling. Each name is decoded
 * once, when the class loads.
 */
package protocol;

import strings.StringDecoder;

public class ServerMessages {

    public static final String S2C_ECHO = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_REG_LOGIN = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_INFO = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_HEARTBEAT = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_VERIFY_TOKEN = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_IAP_VERIFY_TOKEN = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_CONSUME_IAP_ITEM = StringDecoder.decode(new byte[]{}, "");


}
