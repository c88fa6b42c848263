/*
 * Lets OkHttp use Conscrypt for TLS extensions. For a socket whose provider is Conscrypt, it
 * enables session tickets, sets the ALPN protocol list before the handshake and reads the
 * negotiated protocol afterwards. FACTORY lets OkHttp's deferred adapter create one lazily for a
 * socket it matches.
 */
package max

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import org.conscrypt.Conscrypt
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

class ConscryptSocketAdapter : SocketAdapter {

    companion object {
        @JvmField
        val FACTORY: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            // Unlike the instance's matchesSocket, the factory also requires
            // ConscryptPlatform.isSupported.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }

    /** Returns true if [sslSocket]'s SSL provider is Conscrypt.  */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun isSupported(): Boolean = ConscryptPlatform.isSupported

    /**
     * Returns the ALPN protocol negotiated on the socket, or null for any socket whose provider is
     * not Conscrypt.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = if (matchesSocket(sslSocket)) {
        Conscrypt.getApplicationProtocol(sslSocket)
    } else {
        null
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets from other providers are left unconfigured, and protocols are passed as their
        // ALPN name strings.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(
                sslSocket,
                Platform.alpnProtocolNames(protocols).toTypedArray()
            )
        }
    }
}
