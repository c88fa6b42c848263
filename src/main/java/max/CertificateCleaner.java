/*
 * Abstract hook that maps a host's certificate list to a cleaned list.
 */
package max;

import java.security.cert.Certificate;
import java.util.List;

public abstract class CertificateCleaner {

    public abstract List<Certificate> cleanCertificates(List<? extends Certificate> certificates, String hostname);

}
