/*
 * Supplies a host's certificate chain as X509 certificates, first passing it through the trust
 * manager's cleaner when one is set, otherwise using it unchanged.
 */
package max

import java.security.cert.Certificate
import java.security.cert.X509Certificate

internal class CertificateChainLoader(
    private val trustManager: CustomTrustManager,
    private val chain: List<Certificate>,
    private val hostname: String) : ()-> List<X509Certificate>{

    override fun invoke(): List<X509Certificate> {
        val newChain = trustManager.cleaner?.cleanCertificates(
            chain,
            hostname) ?: chain

        return newChain.map { cert -> cert as X509Certificate }
    }
}
