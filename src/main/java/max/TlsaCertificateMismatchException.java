/*
 * Exceptions for a certificate that does not match TLSA DNS records. They are CertificateException
 * subclasses, so certificate checks can throw them. CertificateMismatchException reports a single
 * record, and MultipleCertificateMismatchException gathers several mismatches when none of the
 * records matched.
 */
package max;

import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.List;
import org.minidns.record.TLSA;

public abstract class TlsaCertificateMismatchException extends CertificateException {
    public TlsaCertificateMismatchException() {
    }

    public TlsaCertificateMismatchException(String str) {
        super(str);
    }

    public static class MultipleCertificateMismatchException extends TlsaCertificateMismatchException {

        public final List<CertificateMismatchException> mismatches;

        public MultipleCertificateMismatchException(List<CertificateMismatchException> list) {
            super("There where multiple CertificateMismatch exceptions because none of the TLSA RR does match the certificate");
            // An unmodifiable view, not a copy: callers cannot change it, but later edits to the
            // passed list still show through.
            this.mismatches = Collections.unmodifiableList(list);
        }
    }

    public static class CertificateMismatchException extends TlsaCertificateMismatchException {

        public CertificateMismatchException(TLSA tlsaRecord, byte[] bArr) {
            super("The TLSA RR does not match the certificate");
        }
    }
}
