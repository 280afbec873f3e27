/*
 * Process-wide AEAD encryption of strings, using a Tink keyset stored in shared preferences and
 * protected by the key that KeyStoreHelper ensures. getInstance builds the single instance on
 * first use. The constructor registers Tink, makes sure the key-store key exists, and loads or
 * creates the keyset. After that, encrypt and decrypt exchange Base64 text, and both calls must be
 * given the same associated data.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class TinkCipher {

    private static TinkCipher instance;
    private static final String keysetPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    // 得到加密实例
    public static synchronized TinkCipher getInstance(Context context)
            throws GeneralSecurityException, IOException {
        // The method is synchronized, so concurrent first calls create only one instance. If
        // construction throws, instance stays null and the next call tries again.
        if (instance == null)
            instance = new TinkCipher(context);
        return instance;
    }

    private final Aead aead;
    private final String packageName;

    private TinkCipher(Context context)
            throws GeneralSecurityException, IOException {
        TinkConfig.register();

        packageName = context.getPackageName();

        // The key-store key must exist before the keyset manager references it by alias in the
        // master key URI.
        String keyAlias = KeyStoreHelper.ensureKey(KeyStoreHelper.defaultSpec);

        aead = AeadFactory.getPrimitive(
                new AndroidKeysetManager.Builder()
                        .withKeyTemplate(EncryptionSchemes.AeadScheme.DEFAULT.getKeyTemplate())
                        .withSharedPref(context,
                                StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                                StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                        .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyAlias)
                        .build()
                        .getKeysetHandle()
        );
    }

    public String encrypt(String planText, String aad)
            throws GeneralSecurityException {
        // An empty or null aad is passed to Tink as null, so encrypting with an empty string and
        // decrypting with null still match.
        return Base64.encode(
                aead.encrypt(
                        planText.getBytes(StandardCharsets.UTF_8),
                        TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8)
                )
        );
    }

    public String decrypt(String cipherText, String aad)
            throws GeneralSecurityException {
        byte[] encryptedText = Base64.decode(cipherText, Base64.DEFAULT);
        // Tink throws GeneralSecurityException when the ciphertext or the associated data differ
        // from what encrypt produced or used.
        ByteBuffer buffer = ByteBuffer.wrap(aead.decrypt(encryptedText,
                TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8)));
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
