/*
 * A public-key pin that matches when the SHA-256 of the given key bytes equals the pin's stored
 * hash. The constructor refuses to build a pin when no shared SHA-256 digest exists, so verifyKey
 * can use that digest directly.
 */
package max;

import java.security.MessageDigest;
import java.util.Arrays;

public class Sha256Pin extends PublicKeyPin {
    public Sha256Pin(String str) {
        super(str);
        if (DigestProvider.sha256 == null) {
            throw new IllegalStateException("Can not create sha256 pins");
        }
    }

    @Override
    public boolean verifyKey(byte[] bArr) {
        // The shared digest is not thread-safe.
        MessageDigest digest = DigestProvider.sha256;
        byte[] keyHash;
        synchronized (digest) {
            keyHash = digest.digest(bArr);
        }
        return Arrays.equals(this.hash, keyHash);
    }
}
