package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

/** The key and AEAD schemes that TinkCipher uses. */
public final class EncryptionSchemes {

    public enum AeadScheme {
        DEFAULT;

        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
