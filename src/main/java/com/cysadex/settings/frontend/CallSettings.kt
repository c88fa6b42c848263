@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import android.os.ResultReceiver
import max.AppLog2
import max.BrandingUtils
import max.NetworkStatus
import max.CivicAddress
import max.EmergencyCallingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.KoinScopeComponent

class CallSettings() {
  /** Receives the outcome of the emergency call being placed; cleared once it is no longer needed. */
  var resultReceiver: ResultReceiver? = null

  /** Where the call being placed was started from. */
  var callingFrom: String? = null

  /** The SIP status with which the emergency call now retried without location failed. */
  var emergencyFailureStatus: Int?
    get() = get<EmergencyCallingRepository>().firstAttemptResult
    set(value) {
      get<EmergencyCallingRepository>().firstAttemptResult = value
    }

  /** The civic address of the Wi-Fi access point the device is on, sent with emergency calls. */
  val emergencyLocation: CivicAddress?
    get() = get<EmergencyCallingRepository>().emergencyLocation

  companion object : KoinComponent {
    private val LOG = AppLog2(CallSettings::class.java)
    /**
     * Resolved at most once, on first access. SYNCHRONIZED makes concurrent first reads share one
     * lookup.
     */
    private val networkStatus: Lazy<NetworkStatus> =
      lazy(LazyThreadSafetyMode.SYNCHRONIZED, NetworkStatusResolver(this, null, null))
    private val lock = Any()

    // The branding utilities are still looked up, but the answer is always false.
    val isWifiAllowed: Boolean
      get() {
        // The scope is chosen as in the resolver classes: a KoinScopeComponent uses its own scope,
        // otherwise the root scope is used.
        val component: Any = this
        val koinScope = if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope
        // The lookup still runs, so a missing BrandingUtils binding surfaces here even though the
        // result is fixed.
        koinScope.get<BrandingUtils>(BrandingUtils::class, null, null)
        return false
      }

    // The branding utilities are still looked up, but the answer is always false.
    val isCellularAllowed: Boolean
      get() {
        val component: Any = this
        val koinScope = if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope
        koinScope.get<BrandingUtils>(BrandingUtils::class, null, null)
        return false
      }
  }

  enum class CallOption(val key: String, val label: String) {
    WiFi("com.cysadex.cp.New_Horizon_Communications_1216.VoWiFi", "Allow Rhino Calls Over Wi-Fi"),
    Cellular("com.cysadex.cp.New_Horizon_Communications_1216.AllowCallsOverCellular",
      "Allow Rhino Calls Over Data")
  }
}
