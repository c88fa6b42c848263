/*
 * Listens for connectivity and Wi-Fi state broadcasts and records a description of the current
 * network under StatsCategory.NETWORKS. It then asks EmergencyCallingRepository for an emergency
 * location check, with a reason matching the change. Checks happen only while ForegroundTracker
 * reports the app in the foreground. Collaborators come from Koin: three are injected lazily as
 * fields, and NetworkStatus is fetched with get() on each broadcast.
 */
package com.cysadex.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.cysadex.common.ForegroundTracker
import com.cysadex.common.StatsCategory
import max.AppLog2
import max.FilteredReceiver
import max.Broadcaster
import max.NetworkStatus
import max.EmergencyCallingRepository
import max.LookupReason
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class NetworkBroadcastReceiver : FilteredReceiver(), KoinComponent {
    private val networkStateNotifier: EmergencyCallingRepository by inject()
    private val foregroundTracker: ForegroundTracker by inject()
    private val localBroadcastManager: Broadcaster by inject()

    /**
     * Only these two actions reach onReceive. Any other action falls through the when without
     * effect.
     */
    public override fun createIntentFilter(): IntentFilter {
        val filter: IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        return filter
    }

    /**
     * Notifies components if we are in the foreground and should do an emergency check.
     */
    private fun notifyNetworkChange(reason: LookupReason) {
        // In the background the change is dropped, not queued.
        if (foregroundTracker.inForeground) {
            networkStateNotifier.checkEmergencyLocation(reason)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        LOG.info("Broadcast received, action: " + intent.action)
        when (intent.action) {
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                val connectivity: NetworkStatus = get()

                // Only react when there is an active WiFi connection.
                val netInfo = connectivity.activeNetworkInfo
                // A Wi-Fi state change that leaves no active Wi-Fi connection triggers nothing.
                if (netInfo != null && connectivity.isWifiConnected) {
                    notifyNetworkChange(LookupReason.BSSID_CHANGED_AND_FOREGROUNDED)
                }
            }

            ConnectivityManager.CONNECTIVITY_ACTION -> {
                val networkDetails = StatsCategory.NETWORKS

                // This default reason is kept for the mobile and no-network cases. Only a Wi-Fi
                // connection with readable info changes it.
                var gpsLookupReason = LookupReason.DISCONNECTED_FROM_WIFI
                val connectivity: NetworkStatus = get()
                val netInfo = connectivity.activeNetworkInfo

                if (netInfo != null) {
                    if (connectivity.isWifiConnected) {
                        val wifiInfo = connectivity.wifiInfo
                        // If Wi-Fi is connected but wifiInfo is null, nothing is recorded and no
                        // check is made.
                        if (wifiInfo != null) {
                            // Example: a null SSID records "WiFi: **SSID not found**, " followed
                            // by the BSSID.
                            val ssid = wifiInfo.ssid ?: "**SSID not found**"
                            val wifi = "WiFi: $ssid, ${wifiInfo.bssid}"
                            networkDetails.record(wifi)

                            gpsLookupReason = LookupReason.CONNECTED_TO_WIFI
                            notifyNetworkChange(gpsLookupReason)
                        }
                    } else if (connectivity.isMobile) {
                        val appContext = context.applicationContext
                        // !! assumes the telephony service exists whenever a mobile network is
                        // active.
                        val telMgr = ContextCompat.getSystemService(appContext, TelephonyManager::class.java)!!

                        // Collect network info
                        val networkType = netInfo.subtypeName
                        val carrierId = telMgr.networkOperator
                        val carrierName = telMgr.networkOperatorName

                        // Collect SIM info
                        val simOperator = telMgr.simOperator
                        val simOperatorName = telMgr.simOperatorName

                        val mobile = "Mobile: $networkType, $carrierId, $carrierName, $simOperator, $simOperatorName"
                        networkDetails.record(mobile)
                        // A mobile connection is reported with the default DISCONNECTED_FROM_WIFI
                        // reason.
                        notifyNetworkChange(gpsLookupReason)
                    }
                } else {
                    notifyNetworkChange(gpsLookupReason)
                }
                // Sent after every connectivity change, whatever the branches above did. This
                // local intent shadows the received one.
                val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST")
                localBroadcastManager.send(intent)
            }
        }
    }

    companion object {
        /**
         * Logger instance, instantiated with the classname
         */
        private val LOG = AppLog2(NetworkBroadcastReceiver::class.java)
    }
}
