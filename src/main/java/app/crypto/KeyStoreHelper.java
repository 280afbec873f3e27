/*
 * Ensures that a 256-bit encrypt/decrypt key exists under an alias in the key store named by
 * keyStoreProvider. ensureKey validates the spec and looks up the alias. It generates the key only
 * when the alias is missing, then returns the alias so callers such as TinkCipher can reference
 * it. defaultSpec is built once, at class load, through buildSpec.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreHelper {

    /**
     * A single provider name is shared by lookup and generation, so both work on the same store.
     */
    private static String keyStoreProvider = StringDecoder.decode(new byte[]{}, "");
    static final String defaultAlias = StringDecoder.decode(new byte[]{}, "");
    private static final int keySize = 256;
    static String keyAlias = StringDecoder.decode(new byte[]{}, "");

    /**
     * Every spec built here allows both encrypt and decrypt and uses keySize, so it passes the
     * size and purpose checks in validateSpec.
     */
    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
        return new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(keySize)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec createDefaultSpec() {
        return buildSpec(keyAlias);
    }

    @NonNull
    public static final KeyGenParameterSpec defaultSpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    /**
     * Repeated calls with the same alias find the existing key and leave it untouched, so later
     * app starts reuse one key instead of replacing it.
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {
        validateSpec(spec);

        if (!keyExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {

        // A spec of any other size, such as 128, is rejected with an IllegalArgumentException that
        // names the size.
        if (spec.getKeySize() != keySize) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + spec.getKeySize()
                    + StringDecoder.decode(new byte[]{}, ""));
        }

        if (spec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(spec.getBlockModes()));
        }

        // The purposes must be exactly encrypt plus decrypt; a spec with only encrypt, or with a
        // sign purpose added, fails here.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
        }

        if (spec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }

    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException {

        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keyStoreProvider);
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String alias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
        // load(null) initializes the store without an input stream, which must happen before
        // containsAlias can be queried.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
