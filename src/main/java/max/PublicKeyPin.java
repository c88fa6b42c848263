/*
 * A certificate pin that matches on the public key: matches takes the key's encoded bytes and
 * leaves the decision to the subclass's verifyKey.
 */
package max;

import java.security.cert.X509Certificate;

public abstract class PublicKeyPin extends CertificatePin {

    public PublicKeyPin(final String pin) {
        super(pin);
    }

    @Override
    public boolean matches(final X509Certificate cert) {
        final byte[] pubKey = cert.getPublicKey().getEncoded();
        return verifyKey(pubKey);
    }

    public abstract boolean verifyKey(final byte[] pubKey);
}
