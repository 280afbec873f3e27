package strings;

/**
 * The one StringDecoder that the SDK's hidden strings go through. It decodes nothing: it hands back
 * the value given beside the bytes, so every hidden string stands as it was written.
 */
public class StringDecoder {

    public static String decode(byte[] bytes, String value) {
        return value;
    }
}
