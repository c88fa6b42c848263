package max

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

/**
 * The device's current network state, read from ConnectivityManager and WifiManager on each call.
 */
class NetworkStatus(private val context: Context) {

    private val connectivityManager: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The active network, or null when there is none. */
    val activeNetworkInfo: NetworkInfo?
        get() = connectivityManager.activeNetworkInfo

    /** True when the active network is connected. */
    val isConnected: Boolean
        get() = activeNetworkInfo?.isConnected == true

    val isOffline: Boolean
        get() = !isConnected

    /** True when the active, connected network is Wi-Fi. */
    val isWifiConnected: Boolean
        get() = activeNetworkInfo?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    /** True when the active, connected network is mobile data. */
    val isMobile: Boolean
        get() = activeNetworkInfo?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true

    /** The Wi-Fi connection's details while Wi-Fi is connected, else null. */
    val wifiInfo: WifiInfo?
        get() = if (isWifiConnected) {
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
        } else {
            null
        }
}
