package max

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import okhttp3.internal.platform.android.AndroidSocketAdapter

// Only the socket class is handed on to the base adapter; the other classes are accepted but not kept.
class Tls12SocketFactory @Throws(NoSuchMethodException::class) constructor(
    socketClass: Class<in SSLSocket>,
    socketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>
) : AndroidSocketAdapter(socketClass) {

    /**
     * Empty companion object, which lets companion extension functions be declared.
     */
    companion object
}
