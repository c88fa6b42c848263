package max

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * A wrapper object around [X509TrustManagerExtensions.checkServerTrusted]:
 *
 * * Implements the virtual [cleanCertificates] method to call the former method.
 * * Implements equality and hash semantics based on the identity of the trust manager.
 */
class CertificateChainValidator(
    val trustManager: X509TrustManager,
    val trustExtensions: X509TrustManagerExtensions
) : CertificateCleaner()
{
    /**
     * Returns the chain as checked by the platform extensions. A rejected chain surfaces as
     * SSLPeerUnverifiedException, with the original CertificateException kept as its cause.
     */
    override fun cleanCertificates(
        chain: List<Certificate>,
        hostname: String
    ): List<Certificate> = try {
        trustExtensions.checkServerTrusted(
            // only X509 certificates are supported
            (chain as List<X509Certificate>).toTypedArray(),
            "RSA",
            hostname)
    }
    catch (e: CertificateException) {
        throw SSLPeerUnverifiedException(e.message).also { it.initCause(e) }
    }

    /**
     * Two validators are equal only when they wrap the same trust manager instance.
     * trustExtensions is ignored here, and hashCode matches by using identityHashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is CertificateChainValidator &&
        other.trustManager === trustManager

    override fun hashCode(): Int =
        System.identityHashCode(trustManager)
}
