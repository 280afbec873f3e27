/*
 * Symmetric string encryption with a caller-supplied text key: encrypt turns plaintext into Base64
 * ciphertext, and decrypt reverses it. Both methods normalize the key the same way and use the
 * same fixed cipher settings, so a pair only matches when both sides pass the same key string.
 * Failures are swallowed and reported as a null result instead of an exception.
 */
package app.crypto;

import android.text.TextUtils;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class CipherUtil {
    /**
     * 加密
     *
     * @param data 明文
     * @param key  秘钥
     * @return 密文
     */
    public static String encrypt(String data, String key) {
        try {

            // A null or empty key is rejected before any cipher work, and the method returns null.
            if (TextUtils.isEmpty(key)) {
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            }
            // 判断秘钥是否为16位
            int len = key.length();
            // A 20-character key keeps its first 16 characters; a 10-character key has the padding
            // piece appended 6 times. The loop bound uses the original len, so it does not shrink
            // as key grows.
            if (len != 16) {
                if (len > 16) {
                    // 截取前16位
                    key = key.substring(0, 16);
                } else {
                    // 补足16位
                    for (int i = 0; i < 16 - len; i++) {
                        key += StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }
            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // A null data throws here and ends in the catch below, so the caller gets null.
            byte[] encrypt = cipher.doFinal(data.getBytes(StringDecoder.decode(new byte[]{}, "")));
            return Base64.encode(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param data 需要解密的内容
     * @param key  秘钥 16位 不足补全
     * @return 解密后的内容
     */
    public static String decrypt(String data, String key) {
        // Unlike encrypt, there is no empty-key check: a null key throws and the outer catch
        // returns null, while an empty key is padded like any short key.
        try {
            // 判断秘钥是否为16位
            int len = key.length();
            if (len != 16) {
                if (len > 16) {
                    // 截取前16位
                    key = key.substring(0, 16);
                } else {
                    // 补足16位
                    for (int i = 0; i < 16 - len; i++) {
                        key += StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }

            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));

            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encrypt = Base64.decode(data);
            byte[] decrypt = new byte[0];
            // A failed doFinal, such as one caused by a different key, is printed and returns null
            // through this inner catch.
            try {
                decrypt = cipher.doFinal(encrypt);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
            return new String(decrypt, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
