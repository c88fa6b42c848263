/*
 * Backs a calling-mode settings screen with LiveData values seeded from preferences, Koin-injected
 * services, the connectivity service and the cellular calling repository. Property initialisers
 * and the two init blocks run in declaration order, and the second block reads cellCallingAllowed
 * and voipEnabled, so those must stay set in the first. Setters write the preference or setting
 * first and then push the value to its LiveData, so observers see what was stored.
 * setOverridingMobileNumberTo raises a busy flag around a repository request held to at least half
 * a second, then fires refreshTrigger.
 */
package max

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.getSystemService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cysadex.engine.AppService
import com.cysadex.pjsip.PPSData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.get
import max.RequestOutcome as Outcome

class CallingModeViewModel(
    context: Context,
    account: AccountService,
    @JvmField val ringtonePicker: RingtonePicker,
    private val overlayUtils: OverlayPermissionHelper,
    private val cellularCallingRepository: CellularCallingRepository
) : CallingModeState(context, account) {

    @JvmField val numberData = MutableLiveData<String>()
    val cellCallingAllowed = MutableLiveData<Boolean>()
    @JvmField val use3gCalls = MutableLiveData<Boolean>()
    @JvmField val sharedVoipAvailable = MutableLiveData<Boolean>()
    val voipEnabled = MutableLiveData<Boolean>()
    val cellularCallingEnabled = MutableLiveData<Boolean>()
    val switchEnabled = MutableLiveData<Boolean>()
    val callingMode = MutableLiveData<CallerIdOption>()
    val updating = MutableLiveData<Boolean>()
    val overridingNumberBusy = MutableLiveData<Boolean>()

    @JvmField val refreshTrigger = MutableTrigger<Boolean>()

    init {
        numberData.value = getMobileNumber()

        val ppsData: PPSData? = get<PpsStore>().ppsData
        // Whether the device has a mobile network at all
        val hasMobileNetwork = this.context
            .getSystemService<ConnectivityManager>()!!
            .allNetworkInfo
            .any { it.type == ConnectivityManager.TYPE_MOBILE }
        // Needs both a mobile network and the PPS permission; a null ppsData counts as not
        // allowed.
        cellCallingAllowed.value = hasMobileNetwork && ppsData?.userCanSetAllowCellVoip == true

        // Set to the negation of the stored preference, which defaults to true; this is the same
        // value isWifiOnly returns.
        use3gCalls.value =
            !PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", true)
        sharedVoipAvailable.value = isCellCallingSupported()
        voipEnabled.value = isVoipEnabled()

        refreshTrigger.value = false
        updating.value = false
        overridingNumberBusy.value = false

        // runBlocking waits for the suspend call, so building this ViewModel blocks its thread
        // until the repository answers.
        cellularCallingEnabled.value = runBlocking { cellularCallingRepository.isCellularCallingEnabled() }

        // Starts false; it changes only when updateSwitchEnabled is called.
        switchEnabled.value = false
        callingMode.value = getCallingMode()
    }

    fun updateSwitchEnabled() {
        // Enabled when an option other than NONE is set and either no additional identity is
        // active or cellular calling is on; for example, an option set with an active identity and
        // cellular calling off gives false.
        switchEnabled.value =
            callingMode.value != CallerIdOption.NONE &&
                    (!cellularCallingRepository.hasActiveAdditionalIdentity() ||
                            cellularCallingEnabled.value == true)
    }

    private fun isCellCallingSupported(): Boolean {
        return overlayUtils.isOverlayEnabled(context)
    }

    private fun isVoipEnabled(): Boolean {
        return get<CosSettings>().isNativeVoiceAllowed
    }

    private fun getCallingMode(): CallerIdOption {
        return get<BaseInfoRepository>().getCallingOption()
    }

    private fun getMobileNumber(): String {
        return PreferenceStore2.getString("mobilenumber", "", true)
    }

    /**
     *  Sets whether the mobile number is overridden and returns the outcome of the request.
     */
    suspend fun setOverridingMobileNumberTo(overriding: Boolean): Outcome<*, *>? {
        // Raised before the request, so the screen shows busy for the whole request plus any
        // padding delay.
        overridingNumberBusy.value = true
        var outcome: Outcome<*, *>?

        val baseTime = System.currentTimeMillis()
        outcome = cellularCallingRepository.setOverridingMobileNumber(overriding)
        val timeTaken = System.currentTimeMillis() - baseTime

        // If the request took less than half a second, wait for the rest of
        // the half second before updating the UI.
        if (timeTaken < 500) {
            // For example, a request taking 120 ms waits 380 ms more; one taking 500 ms or longer
            // continues at once.
            val requiredDelay = 500 - timeTaken
            LOG.debug("Request completed in less than 500ms, wait for ${requiredDelay}ms before updating the UI")
            delay(requiredDelay)
        }
        overridingNumberBusy.value = false
        // Launched in viewModelScope rather than the caller's coroutine, so the trigger's lifetime
        // is tied to the ViewModel.
        viewModelScope.launch { refreshTrigger.trigger() }

        return outcome
    }

    // The settings screen's state: each LiveData is refreshed by the screen and by the setters.
    val switchOnLiveData = MutableLiveData<CallingModeCosOption?>()
    val wifiOnlyLiveData = MutableLiveData<Boolean>()
    val wifiOnlyAllowedLiveData = MutableLiveData<Boolean>()
    val outgoingCallerIdLiveData = MutableLiveData<CallerIdOption?>()
    val outgoingCallerIdVisibleLiveData = MutableLiveData<Boolean>()
    val outgoingCallerIdEnabledLiveData = MutableLiveData<Boolean>()
    val overrideCellNumberLiveData = MutableLiveData<Boolean>()
    val overrideCellNumberVisibleLiveData = MutableLiveData<Boolean>()
    val ringtoneLiveData = MutableLiveData<String>()
    val nativeVoiceAvailableLiveData = MutableLiveData<Boolean>()
    val nativeVoiceEnabledLiveData = MutableLiveData<Boolean>()
    val inCallFeaturesEnabledLiveData = MutableLiveData<Boolean>()

    init {
        switchOnLiveData.value = CallingModeCosOption.load()
        // Reads cellCallingAllowed, which the first init block has already set.
        wifiOnlyAllowedLiveData.value = cellCallingAllowed.value == true
        ringtoneLiveData.value = getRingtoneTitle(RingtoneRepository().getCallRingtone())
        nativeVoiceAvailableLiveData.value = voipEnabled.value == true
        // A missing setting reads as false.
        nativeVoiceEnabledLiveData.value = settings.values.getAsBoolean("native_voice_enabled") ?: false
        inCallFeaturesEnabledLiveData.value = get<OverlayPermissionState>().overlaysEnabled()
        overrideCellNumberVisibleLiveData.value = cellularCallingRepository.hasActiveAdditionalIdentity()
    }

    fun isWifiOnly(): Boolean =
        !PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", true)

    /** Stores the inverse as the 3G calls preference, and has the service register again under it. */
    fun setWifiOnly(wifiOnly: Boolean) {
        // The preference holds the inverse, so wifiOnly true stores false; use3gCalls is then read
        // back from what was stored.
        PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", !wifiOnly)
        use3gCalls.value =
            !PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", true)
        // The REGISTER action is sent to AppService after the preference is written, so the
        // service reads the new value; the broadcast follows.
        context.startService(Intent(context, AppService::class.java)
            .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER"))
        get<Broadcaster>().send(Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST"))
        wifiOnlyLiveData.value = wifiOnly
    }

    fun setInCallFeaturesEnabled(enabled: Boolean) {
        // Turned on without the overlay permission: the screen's permission dialog asks for it once;
        // false at once after, so the value an override tap sends again (setOverridingMobileNumberTo) shows none
        if (enabled && !Settings.canDrawOverlays(context)) refreshTrigger.value = true
        refreshTrigger.value = false
        // Stored before sharedVoipAvailable is recomputed from the overlay helper on the next
        // line.
        get<OverlayPermissionState>().putBoolean("OVERLAY_ENABLED", enabled)
        sharedVoipAvailable.value = isCellCallingSupported()
        inCallFeaturesEnabledLiveData.value = enabled
    }

    fun setNativeVoiceEnabled(enabled: Boolean) {
        // Written through settings first, the same key the second init block reads.
        settings.update(ContentValues().apply { put("native_voice_enabled", enabled) })
        nativeVoiceEnabledLiveData.value = enabled
    }

    /** The outgoing caller ID option in force. */
    fun getDisplayName(): CallerIdOption = getCallingMode()

    /** The caller ID row shows, and can be changed, only when an option other than the default is set. */
    fun updateViewForDisplayName() {
        // Compares against Defaults, whereas updateSwitchEnabled compares against NONE.
        val configured = getDisplayName() != Defaults
        outgoingCallerIdVisibleLiveData.value = configured
        outgoingCallerIdEnabledLiveData.value = configured
    }

    /**
     * Blocks the calling thread with runBlocking, as the first init block does.
     */
    fun getOverrideCellNumber(): Boolean = runBlocking { cellularCallingRepository.isCellularCallingEnabled() }

    fun changeRingtone(uri: String) {
        RingtoneRepository().putString(RingtoneRepository.CALL_RINGTONE, uri)
        ringtoneLiveData.value = getRingtoneTitle(uri)
    }

    private fun getRingtoneTitle(uri: String): String =
        RingtoneManager.getRingtone(context, Uri.parse(uri))?.getTitle(context) ?: uri

    companion object {
        private val LOG = AppLog2(CallingModeViewModel::class.java)
    }
}
