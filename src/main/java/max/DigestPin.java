package max;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Pins a public key by comparing the digest of its encoded form with the expected digest.
 */
public class DigestPin extends HashedKeyPin {

    public DigestPin(final String excludedDigest) {
        super(excludedDigest);
    }

    @Override
    public boolean verifyKey(final byte[] pubKeyDigest) {
        final byte[] hash;
        final MessageDigest digest = CertificatePin.DIGEST;
        // The shared MessageDigest keeps state between calls, so every user locks on it while
        // digesting.
        synchronized (digest) {
            hash = digest.digest(pubKeyDigest);
        }
        // The argument is hashed here, so callers pass the encoded key itself, not a digest.
        return Arrays.equals(expectedHash, hash);
    }
}
