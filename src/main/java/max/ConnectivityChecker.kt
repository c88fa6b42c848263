package max

import android.content.Context

/** Tells the screens whether the device has a connected network to reach the servers over. */
class ConnectivityChecker(private val context: Context) {
    fun isConnected(): Boolean = NetworkStatus(context).isConnected

    fun isNetworkConnected(): Boolean = isConnected()
}
