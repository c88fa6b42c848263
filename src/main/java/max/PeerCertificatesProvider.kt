package max

import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import okhttp3.Connection

/**
 * Lambda which returns the peer certificates of the [Connection]'s handshake as
 * [X509Certificate]s.
 */
class PeerCertificatesProvider(private val owner: Connection) :
    Lambda<List<X509Certificate>>(0), () -> List<X509Certificate> {

    /**
     * Throws if the owner has no handshake yet. Every peer certificate must be X.509, or the cast
     * fails.
     */
    override fun invoke() = owner.handshake()!!.peerCertificates.map { it as X509Certificate }
}
