/*
 * Adapts OkHttp's TLS socket hooks to Android's platform SSL APIs. It claims the sockets the
 * platform recognizes, turns on session tickets and sets the ALPN names before the handshake, and
 * reads the negotiated protocol back afterward.
 */
package max

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Android10Platform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

/** Use the Android API on Android 10. */
@SuppressLint("NewApi")
class AlpnSocketAdapter : SocketAdapter {
  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return SSLSockets.isSupportedSocket(sslSocket)
  }

  override fun isSupported(): Boolean {
    return PlatformCheck.isAvailable()
  }

  @SuppressLint("NewApi")
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    val protocol = sslSocket.applicationProtocol
    return when (protocol) {
      // A null or empty negotiated protocol means none was agreed, so both cases map to null.
      null, "" -> null
      else -> protocol
    }
  }

  @SuppressLint("NewApi")
  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    try {
      SSLSockets.setUseSessionTickets(sslSocket, true)
      val sslParameters = sslSocket.sslParameters
      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
      // Writing the edited parameters back to the socket is what applies the ALPN list.
      sslSocket.sslParameters = sslParameters
    } catch (iae: IllegalArgumentException) {
      // The platform's IllegalArgumentException is rethrown as an IOException, so it reaches
      // callers as an I/O error on the connection.
      throw IOException("Android internal error", iae)
    }
  }

  object PlatformCheck {
    /**
     * Both OkHttp's Android 10 platform support and an API level of at least Q (29) are required.
     */
    fun isAvailable() = Android10Platform.isSupported && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
  }
}
