/*
 * Wraps the device's native telephony for the app: it reports telephony hardware, SIM and call
 * state, starts cellular calls through a dialer or app chooser, and builds a log line describing
 * the active network. Call state arrives from outside through dispatchCallState, is stored for
 * isIdle and isInCall, and is passed on to registered listeners by coroutines on a main-dispatcher
 * scope. Network status and the permission requester come from Koin lazily, once, on first use.
 * placeCall records the normalized number with the overlay manager before startCall picks
 * ACTION_CALL or ACTION_DIAL depending on the phone permission.
 */
package max

import androidx.core.content.ContextCompat
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import java.util.ArrayList
import java.util.HashSet
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class NativeTelephony : KoinComponent {

    /**
     * Package names handed to AppChooser so those apps are not offered for placing the call, in
     * both the chooser and the dialog path.
     */
    private val blacklist = HashSet<String>(listOf("com.skype.raider", "com.media5corp.m5f.Media5fone", "com.cysadex."))

    interface CallStateListener {
        fun onCallStateChanged(state: Int)
    }

    /**
     * Dialog listing the call-capable apps; the last AppChooser argument is true as soon as either
     * hide-cancel listener is given.
     */
    class NativeCallDialog(private val intent: Intent, context: Context, title: String, resolveInfoList: List<ResolveInfo>,
                           hideCancel1Listener: Runnable?, hideCancel2Listener: Runnable?, blacklist: HashSet<String>) :
            AppChooser(context, title, resolveInfoList, blacklist, hideCancel1Listener, hideCancel2Listener, hideCancel1Listener != null || hideCancel2Listener != null) {
        /**
         * Picking an app starts it straight away with the prepared tel: intent, and returning null
         * means no follow-up dialog is shown.
         */
        override fun createDialogForApp(chosen: ResolveInfo): Dialog? {
            launchApp(chosen, intent)
            return null
        }
    }

    /**
     * Resolved from Koin on first access and then reused; SYNCHRONIZED makes concurrent first
     * accesses share a single instance.
     */
    private val networkStateLazy: NetworkStatus by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        NetworkStateFactory(this)()
    }

    /**
     * Built with ScopeArgsProvider's parameters, so the requester gets the application context and
     * a new PermissionHelper the one time it is created.
     */
    private val permissionsLazy: PermissionRequester by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        PermissionsFactory(this, ScopeArgsProvider)()
    }

    /**
     * Last native state seen; it starts at 0, so isIdle is true until the first broadcast arrives.
     */
    private var callState: Int = 0

    /**
     * Additions and removals run in scope coroutines under mutex; dispatch iterates it from
     * coroutines on the same scope.
     */
    private val callStateListeners = ArrayList<CallStateListener>()

    private val mutex = Mutex()

    /**
     * Main dispatcher, so listener callbacks and list changes all run on the main thread.
     */
    private val scope = CoroutineScope(get<CoroutineDispatchers>().dispatchers.main())

    @JvmField val telephonyManager: TelephonyManager

    init {
        val context = App.context
        // The !! throws at construction if the platform offers no TelephonyManager service.
        val systemService = ContextCompat.getSystemService(context, TelephonyManager::class.java)!!
        this.telephonyManager = systemService as TelephonyManager
    }

    fun hasTelephony(): Boolean {
        // Reports the hardware feature only; a device can have it with no SIM inserted.
        val hasFeature = App.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        return hasFeature
    }

    /** Whether a SIM card is in the device (its state is anything but absent). */
    fun hasSimCard(): Boolean {
        return telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
    }

    fun isIdle(): Boolean {
        // 0 and 2 match TelephonyManager's CALL_STATE_IDLE and CALL_STATE_OFFHOOK, the values
        // dispatchCallState receives.
        return callState == 0
    }

    fun isInCall(): Boolean {
        return callState == 2
    }

    fun placeCall(context: Context, number: String,
                  onAppLaunch: Runnable?, onNoAppLaunch: Runnable?) {
        // The call this app placed gets the in-call overlay; the phone state reports its number without separators.
        get<OverlayManager>().trackedCallIds.add(PhoneNumberUtils.normalizeNumber(number))
        startCall(context, number, onAppLaunch, onNoAppLaunch)
    }

    private fun startCall(context: Context, address: String,
                          onAppLaunch: Runnable?, onNoAppLaunch: Runnable?) {
        log.info("Place native cell call to " + PiiRedactor.instance.redactJson(address))

        val action : String
        // ACTION_CALL dials immediately but needs the phone permission; without it ACTION_DIAL
        // only opens a dialer with the number filled in.
        if (permissionsLazy.checkAndRecordGranted(Permission.PHONE)) {
            log.info("User has granted the phone permission - we can place the call immediately")
            action = Intent.ACTION_CALL
        } else {
            log.info("User has not granted the phone permission - we have to just open the dialer")
            action = Intent.ACTION_DIAL
        }

        val intent = Intent(action)
        intent.setData(Uri.parse("tel:$address"))
        // NEW_TASK is needed because the context may be the Application, which has no activity
        // task to start into.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Flags 0 lists every activity that handles the intent; the dialog path receives this
        // unfiltered list along with the blacklist.
        val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)

        // From an Application context, use the system chooser with the filtered apps as initial intents
        if (context is Application) {

            val resolveInfosExceptBlacklisted = AppChooser.filterApps(resolveInfoList, blacklist)

            val intentList = ArrayList<Intent>()
            for (info in resolveInfosExceptBlacklisted) {
                val targetIntent = Intent(intent)
                targetIntent.setComponent(ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                targetIntent.setPackage(info.activityInfo.packageName)
                intentList.add(targetIntent)
            }

            // The first allowed app becomes the chooser's main target and the rest go in as
            // initial intents; with three allowed apps, one is the target and two are extras. With
            // none, an empty Intent is used.
            val defaultIntent = if (intentList.isEmpty()) Intent() else intentList.removeAt(0)
            val chooserIntent = Intent.createChooser(defaultIntent, context.getString(R.string.make_call_dialog_title))
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intentList.isNotEmpty()) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
            }
            context.startActivity(chooserIntent)
        } else {
            val title = context.getString(R.string.make_call_dialog_title)
            // From an activity context the app's own dialog is shown, and only this path passes
            // the launch and no-launch callbacks on.
            NativeCallDialog(intent, context, title, resolveInfoList, onAppLaunch, onNoAppLaunch, blacklist).show()
        }
    }

    fun getNetworkState(): NetworkStatus {
        return networkStateLazy
    }

    private class NetworkStateFactory(private val owner: NativeTelephony) {
        operator fun invoke(): NetworkStatus {
            return owner.get<NetworkStatus>()
        }
    }

    /**
     * Resolves the requester through the owner's Koin scope with no qualifier and the deferred
     * parameters.
     */
    private class PermissionsFactory(private val owner: NativeTelephony, private val args: ParametersDefinition) {
        operator fun invoke(): PermissionRequester {
            val args = this.args
            return owner.get<PermissionRequester>(null, args)
        }
    }

    fun describeActiveNetwork(): String {
        val stringBuilder = StringBuilder()
        val networkState = this.networkStateLazy.activeNetworkInfo
        if (networkState != null) {
            // An empty subtype is left out, otherwise it is joined with a colon, giving output
            // such as "Active network MOBILE:LTE available:true connected:true state:CONNECTED".
            val objArr = arrayOf("Active network ", networkState.typeName, if ("" == networkState.subtypeName) "" else ":" + networkState.subtypeName, " available:", networkState.isAvailable, " connected:", networkState.isConnected, " state:", networkState.detailedState, if (networkState.isFailover) " failover" else "", if (networkState.isRoaming) " roaming" else "")
            for (obj in objArr) {
                stringBuilder.append(obj)
            }
            if (!networkState.reason.isNullOrEmpty()) {
                stringBuilder.append(" reason:").append(networkState.reason)
            }
            if (!networkState.extraInfo.isNullOrEmpty()) {
                stringBuilder.append(" extra:").append(networkState.extraInfo)
            }
            // Mobile details take precedence; Wi-Fi details are added only when the active network
            // is not mobile.
            if (this.networkStateLazy.isMobile) {
                val context = App.context
                val systemService = ContextCompat.getSystemService(context, TelephonyManager::class.java)!!
                val telephonyManager = systemService as TelephonyManager
                stringBuilder.append(" Type:{").append(telephonyManager.phoneType).append(" ").
                        append(get<CallStatsReporter>().getPhoneTypeName(telephonyManager)).append("}")
                stringBuilder.append(" Network:{").append(telephonyManager.networkOperator).append(" ").
                        append(telephonyManager.networkOperatorName).append(" ").append(telephonyManager.networkCountryIso).append("}")
                stringBuilder.append(" SIM:{").append(telephonyManager.simOperator).append(" ").
                        append(telephonyManager.simOperatorName).append(" ").append(telephonyManager.simCountryIso).append("}")
            } else if (this.networkStateLazy.isWifiConnected) {
                val wifiInfo = this.networkStateLazy.wifiInfo

                if (wifiInfo != null) {
                    val wifiInfoString = wifiInfo.toString()
                    stringBuilder.append("  ")
                    val pattern = Pattern.compile(",\\s")
                    // The WifiInfo text is split on comma-plus-whitespace into "key: value"
                    // pieces, and the key is whatever precedes the first colon.
                    val parsedPairs = pattern.split(wifiInfoString).toMutableList()
                    val keysWeAreInterestedIn = listOf("SSID", "BSSID", "MAC")
                    var redactedString = wifiInfoString
                    for (pair in parsedPairs.filter { keysWeAreInterestedIn.contains(it.substringBefore(':')) }) {
                        val key = pair.substringBefore(':')
                        // The trimmed value is hashed, and each matching piece in the full text is
                        // rewritten as key, colon, hash, so SSID, BSSID and MAC never appear raw.
                        val redactedValue = PiiRedactor.instance.hash(pair.substringAfter(':').trim())
                        redactedString = redactedString.replace(pair, "$key: $redactedValue")
                    }
                    stringBuilder.append(redactedString)
                }
            }
        } else {
            stringBuilder.append(" No active network")
        }
        return stringBuilder.toString()
    }

    /**
     * Follows the device's native call state: each phone state broadcast, with its number, goes
     * through CellCallStateReceiver to AppService, whose FlavorConditional hands it to
     * dispatchCallState and the call overlays (App calls this from onCreate).
     */
    fun startListening() {
        get<CellCallStateReceiver>().register(App.context)
    }

    fun dispatchCallState(state: Int) {
        log.info("New native phone state - $state")
        // Stored before the listeners run, so isIdle and isInCall reflect the new state at once.
        callState = state
        // The listeners hear it on scope's main thread, where they are added and removed.
        scope.launch {
            for (listener in callStateListeners) {
                listener.onCallStateChanged(state)
            }
        }
    }

    fun registerCallStateListener(listener: CallStateListener) {
        scope.launch {
            mutex.withLock {
                callStateListeners.add(listener)
            }
        }

        // Runs synchronously with the stored state, before the launched add has run, so a new
        // listener learns the current state without waiting for the next change.
        listener.onCallStateChanged(callState)
    }

    fun unregisterCallStateListener(listener: CallStateListener) {
        // Removal is queued as a coroutine, so a dispatch coroutine already ahead of it can still
        // reach this listener.
        scope.launch {
            mutex.withLock {
                callStateListeners.remove(listener)
            }
        }
    }

    private object ScopeArgsProvider : () -> ParametersHolder {
        override fun invoke(): ParametersHolder {
            // Evaluated on each call, producing a fresh PermissionHelper each time Koin asks for
            // parameters.
            return parametersOf(App.context, PermissionHelper())
        }
    }

    companion object {
        @JvmField val log = AppLog2(NativeTelephony::class.java)
        /**
         * Read once when the companion is initialized; SDK level 31 is Android 12.
         */
        val isApi31OrLater = Build.VERSION.SDK_INT >= 31
    }
}
