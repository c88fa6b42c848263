/*
 * Places an outgoing call once the bound service connects. The call type comes from an intent
 * extra or from the account's mailbox settings, and the number comes from the launching intent.
 * Together they decide between four paths: an in-app VoIP call through AppService, the telephony
 * helper, a chooser dialog, or a click-to-dial request. placeCall saves the number under "last
 * target number" before any permission request, and onPermissionsRequested reads it back to start
 * the VoIP call after the microphone prompt. Emergency numbers are routed by isEmergencyCall and
 * isAppDialerCandidate, which never both return true for the same number.
 */
package com.cysadex.call.frontend

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.cysadex.analytics.Analytics
import com.cysadex.call.OutgoingCallOption
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.ctd.frontend.CTDCallStatusActivity
import max.makeCtdCall
import com.cysadex.engine.AppService
import kotlinx.coroutines.launch
import max.AccountService
import max.ActionDispatcher
import max.ActivityResultRunnable
import max.AnalyticsTracker
import max.AppLog2
import max.BaseActivity
import max.ServiceBoundActivity
import max.CallHelper
import max.CallingModeState
import com.cysadex.call.frontend.CallSettingsProvider
import max.ContactNumberUtils
import max.CoroutineDispatchers
import max.CosSettings
import max.DialogClickListener2
import max.DownloadManager
import max.EmergencyCallingRepository
import max.FeatureFlag
import max.ConnectivityChecker
import max.MakeCallDismissListener
import max.NativeTelephony
import max.Permission
import max.PermissionRequestCallback
import max.PermissionRequester
import max.PiiRedactor
import max.PreferenceStore2
import max.RegistrationStore
import max.RemoteServiceInterface2
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class MakeCallActivity : ServiceBoundActivity(), PermissionRequestCallback {

    private var callService: DownloadManager? = null

    /**
     * The chosen outgoing call type. placeCall may overwrite it with VOIP or MOBILE_FALLBACK for
     * emergency numbers, and a null value once the service has connected ends the activity.
     */
    var callType: OutgoingCallOption? = null

    /** The bound service's account; null until the service connects. */
    var account: AccountService? = null

    /** The account's mailbox settings, which hold its outgoing call type. */
    private val mockSettings: CallingModeState.MailboxSettings?
        get() = account?.let { CallingModeState.MailboxSettings(it) }

    val settingsProvider: ContactNumberUtils by inject()
    private val numberFormatter: PhoneNumberFormatter by inject()
    private val featureFlags: CosSettings by inject()
    val telephonyHelper: NativeTelephony by inject()
    private val connectivityChecker: ConnectivityChecker by inject()
    val callSettings: CallSettingsProvider by inject()
    val coroutineDispatchers: CoroutineDispatchers by inject()
    /**
     * Resolved eagerly from Koin, with this activity passed as both parameters;
     * onRequestPermissionsResult forwards to it so it can process the outcome of its own request.
     */
    private val permissionManager: PermissionRequester = get { parametersOf(this, this) }

    val networkMonitor: EmergencyCallingRepository by inject()

    companion object {

        private val LOG = AppLog2(MakeCallActivity::class.java)

        // The microphone is the only permission checked before a VoIP call is started.
        private val REQUIRED_PERMISSIONS = listOf(Permission.MICROPHONE)
        // Builds the bundle shape that startVoipCall's receiver reads under "err"; a null err is
        // stored as null and reported there as "Unknown".
        fun createErrorBundle(err: String?): Bundle {
            val data = Bundle()
            data.putString("err", err)
            return data
        }
    }

    /**
     * Completes a VoIP call that placeCall deferred for the microphone permission. The number is
     * read back from the saved preference, defaulting to an empty string, and emergency routing is
     * decided again for it. When permission is granted, VoIP is started even for a non-emergency
     * number, with useAppDialer passed as the emergency flag. When it is denied, the activity
     * finishes without setting a result.
     */
    override fun onPermissionsRequested(granted: Boolean) {
        if (granted) {
            val targetNumber = PreferenceStore2.getString("last target number", "", false)
            val emergencyCall = isEmergencyCall(targetNumber)
            val useAppDialer = isAppDialerCandidate(targetNumber) && !emergencyCall

            if (useAppDialer) {
                LOG.info("Use app dialer")
                callType = OutgoingCallOption.VOIP
            }

            startVoipCall(targetNumber, useAppDialer)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Calling super first keeps the platform handling in place, and permissionManager then
        // processes the result of its pending request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onPermissionResult()
    }

    /**
     * Stores the account and call service from the binder, then picks the call type. An
     * "outgoing_call_type" extra always wins, even when it does not cast to OutgoingCallOption and
     * so yields null. Otherwise the mailbox call type is used if its values are non-null. Both
     * mockSettings reads assume the binder is a RemoteServiceInterface2 that returned an account.
     */
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        super.onServiceConnected(className, service)
        account = (service as? RemoteServiceInterface2)?.getAccountService()
        val mockCallType = mockSettings!!.getValues()
        callService = (service as? RemoteServiceInterface2)!!.getDownloadManager()
        if (intent.hasExtra("outgoing_call_type")) {
            val callTypeExtra = intent.getSerializableExtra("outgoing_call_type") as? OutgoingCallOption
            LOG.info("Got outgoing calling type $callTypeExtra override on intent extra")
            callType = callTypeExtra
        } else if (mockCallType != null) {
            callType = mockSettings!!.getCallType()
        }
        // With no call type from either source, nothing is dialled and the activity closes.
        if (callType != null) {
            placeCall()
        } else {
            finish()
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        super.onServiceDisconnected(className)
    }

    /**
     * Handles the chooser dialog closing. While callType is still ASK, the dialog is only
     * cancelled and the activity stays open. For any other value, the dialog is dismissed and the
     * activity ends with RESULT_FIRST_USER.
     */
    fun handleDialogDismiss(di: DialogInterface) {
        if (callType == OutgoingCallOption.ASK) {
            di.cancel()
        } else {
            di.dismiss()
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }
    }

    /**
     * Returns true only for an emergency number when emergency calling over the network is not
     * enabled, meaning the native dialer must carry it. The registration state and SIM checks only
     * decide what is logged; they never change the result. For example, an emergency number with
     * emergency calling enabled gives false here, while isAppDialerCandidate gives true for it.
     */
    fun isEmergencyCall(targetNumber: String?): Boolean {
        val emergencyDial = CallHelper.isEmergencyNumber(targetNumber)
        val useVoip: Boolean


        if (emergencyDial) {
            val registrationState =
                get<RegistrationStore>().state.registrationState()

            LOG.info("Registration state is $registrationState")

            if (networkMonitor.isEmergencyCallingEnabled()) {
                useVoip = true
                LOG.info("Use WiFi network to make emergency call of type: $callType")
            } else {

                useVoip = false
                if (telephonyHelper.hasSimCard()) {
                    val simState = telephonyHelper.telephonyManager.simState
                    NativeTelephony.log.info("SIM State: $simState")
                    if (simState == TelephonyManager.SIM_STATE_READY) {
                        LOG.info("Use SIM in native dialer to make emergency call")
                    } else {
                        // There is a SIM but it is not ready to make a call.
                        // Fall back to native dialler.
                        LOG.info("Us native dialer to make emergency call")
                    }
                } else {
                    LOG.info("Us native dialer to make emergency call")
                }
            }
            if (!useVoip) {
                return true
            }
        }
        return false
    }

    fun isAppDialerCandidate(targetNumber: String?): Boolean {
        // True if this is an emergency number and emergency calls can be made over VoIP.
        val emergencyDial = CallHelper.isEmergencyNumber(targetNumber)
        val voipAvailable = networkMonitor.isEmergencyCallingEnabled()
        return emergencyDial && voipAvailable
    }

    /**
     * Reads the target from the launching intent, optionally formats it, settles the call type and
     * dispatches the call. For example, with callType NATIVE_VOICE and an emergency number while
     * emergency calling is off, callType becomes MOBILE_FALLBACK, a toast is shown and
     * telephonyHelper places the call.
     */
    fun placeCall() {
        LOG.info("Make call of type: $callType")
        val intent = getIntent()
        // Under a test monkey, calls go ahead only when the "Banana-CALLS" setting is true;
        // otherwise the activity closes without a result.
        if (ActivityManager.isUserAMonkey() && !FeatureFlag.settings.getBoolean("Banana-CALLS", false)) {
            finish()
            return
        }

        // Keys are logged as plain text, but every value is passed through the PII hash first.
        if (intent.extras != null) {
            for (key in intent.extras!!.keySet()) {
                LOG.debug(
                    "$key -> ${PiiRedactor.instance.hash(
                        intent.extras!!.get(key)?.toString()
                    )}"
                )
            }
        }

        val target: String
        // For CALL_PRIVILEGED the number is the URI's scheme-specific part, so tel:123 gives 123.
        // Tagging calling_from on this same intent makes it visible to the analytics below and to
        // startVoipCall, which reads getIntent(). Any other action must carry EXTRA_PHONE_NUMBER.
        if ("android.intent.action.CALL_PRIVILEGED" == intent.action) {
            target = intent.data!!.schemeSpecificPart
            LOG.debug("Intent specifies number ${PiiRedactor.instance.hash(target)}")
            intent.putExtra("calling_from", "NATIVEDIALER")
        } else {
            target = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)!!
        }

        val displayString = intent.getStringExtra("display_string")
        val displayContactId = intent.getStringExtra("display_contact_id")
        val targetNumber: String
        // Formatting uses the current call type's number format, which is passed as null when
        // callType is null.
        if (intent.getBooleanExtra("format_before_dial", false) || featureFlags.isNativeVoiceEnabled()) {
            targetNumber = numberFormatter.formatForCalling(target, callType?.getNumberFormat())
            LOG.info("Formatted number before dialling ${PiiRedactor.instance.hash(targetNumber)}")
        } else {
            targetNumber = target
        }

        // This must be saved before any permission request, because onPermissionsRequested gets
        // the number only from this preference.
        PreferenceStore2.putString("last target number", targetNumber, false)

        // Emergency numbers that cannot go over VoIP are forced to MOBILE_FALLBACK, so the
        // telephony branch below handles them; a toast and an analytics event mark the handover.
        val emergencyCall = isEmergencyCall(targetNumber)
        if (emergencyCall) {
            LOG.info("Use native dialer")
            callType = OutgoingCallOption.MOBILE_FALLBACK
            ActionDispatcher(this).show(com.cysadex.cp.New_Horizon_Communications_1216.R.string.native_number_toast)
            // Log analytics event
            val tracker = get<AnalyticsTracker>()
            val analytics = Analytics().apply {
                add("Result", "Success")
                add("App location", intent.getStringExtra("calling_from"))
            }
            tracker.trackEventWithAnalytics("Feature - Emergency call handled by OS", analytics)
        }
        // For an emergency number with emergency calling enabled this is true: the type becomes
        // VOIP, and startVoipCall receives the emergency flag.
        val useAppDialer = isAppDialerCandidate(targetNumber) && !emergencyCall
        if (useAppDialer) {
            LOG.info("Use app dialer")
            callType = OutgoingCallOption.VOIP
        }

        // Availability is checked after the emergency overrides, so it is the forced type that
        // must be available.
        if (callType!!.isAvailable()) {
            when (callType) {
                OutgoingCallOption.VOIP -> {
                    // Without the microphone permission the call waits, and the permission result
                    // is handled in onPermissionsRequested.
                    if (permissionManager.areAllGranted(REQUIRED_PERMISSIONS)
                    ) {
                        startVoipCall(targetNumber, useAppDialer)
                    } else {
                        LOG.info("Request permissions groups for permissions $REQUIRED_PERMISSIONS")
                        permissionManager.requestPermissions(
                            this,
                            REQUIRED_PERMISSIONS
                        )
                    }
                }

                // Both branches hand the call to telephonyHelper. They differ only in the result
                // codes given to the two ActivityResultRunnable callbacks: 0 and 1, or 2 and 3.
                OutgoingCallOption.NATIVE_VOICE, OutgoingCallOption.MOBILE_FALLBACK -> {
                    if (featureFlags.isNativeVoiceEnabled()) {
                        telephonyHelper.placeCall(
                            this,
                            targetNumber,
                            ActivityResultRunnable(this, 0),
                            ActivityResultRunnable(this, 1)
                        )
                    } else {
                        LOG.debug("Use telephony")
                        telephonyHelper.placeCall(
                            this,
                            targetNumber,
                            ActivityResultRunnable(this, 2),
                            ActivityResultRunnable(this, 3)
                        )
                    }
                }

                OutgoingCallOption.ASK -> {
                    // Shows one label per available option. DialogClickListener2 receives the same
                    // option list so that positions match, and closing the dialog goes through
                    // MakeCallDismissListener.
                    val callOptions = OutgoingCallOption.getAvailableOptions()
                    val optionNames = callOptions.map { it.getLabel(this, targetNumber) }
                    val options = ArrayList<CharSequence>().apply {
                        addAll(optionNames)
                    }
                    val b = AlertDialog.Builder(this)
                    b.setTitle(com.cysadex.cp.New_Horizon_Communications_1216.R.string.make_call_dialog_title)

                    b.setItems(
                        options.toTypedArray(),
                        DialogClickListener2(this, callOptions)
                    )

                    b.setOnDismissListener(MakeCallDismissListener(this))
                    b.show()
                }

                null -> {}

                else -> {
                    // Click-to-dial: the call is set up for one of the user's own phones
                    // (the one chosen under "Call from", else the user picks one)
                    lifecycleScope.launch {
                        // Running in lifecycleScope means the request is cancelled if the activity
                        // is destroyed first.
                        makeCtdCall(this@MakeCallActivity, targetNumber, displayString, displayContactId)
                    }
                }
            }
            // Log analytics event
            val tracker = get<AnalyticsTracker>()
            // This is tracked as soon as a branch starts, so a VoIP call still waiting on
            // permission, or a dialog still open, is already counted.
            tracker.trackEvent(
                "Make call", "Calling with", callType!!.longName,
                "App location", intent.getStringExtra("calling_from")
            )
        } else {
            // An unavailable type ends the activity with RESULT_FIRST_USER, and only VOIP records
            // a failure reason.
            setResult(Activity.RESULT_FIRST_USER)
            if (callType === OutgoingCallOption.VOIP) {
                // App dialer was selected but VoIP could not be used
                val analytics = Analytics().add("err", "No network")
                val tracker = get<AnalyticsTracker>()
                tracker.trackEventWithAnalytics("Call failed", analytics)
            }
            finish()
        }
    }


    /**
     * Opens the call status screen with the source and target details, adding the contact id only
     * when it is present, then closes this activity with RESULT_OK.
     */
    fun launchCtdCallStatus(
        sourcePhoneNumber: String,
        sourcePhoneName: String,
        targetPhoneNumber: String,
        target: String?,
        contactId: String?,
    ) {
        LOG.info("Fire Intent to launch CTDCallStatusActivity")
        val ctdIntent = Intent(this, CTDCallStatusActivity::class.java)
        ctdIntent.putExtra("CTDTargetNumber", targetPhoneNumber)
        ctdIntent.putExtra("CTDTargetString", target)
        ctdIntent.putExtra("CTDSourceNumber", sourcePhoneNumber)
        ctdIntent.putExtra("CTDSourceName", sourcePhoneName)
        if (contactId != null) {
            ctdIntent.putExtra("display_contact_id", contactId)
        }

        startActivity(ctdIntent)

        // Stop showing the My Phones hint
        PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.ShowMyPhonesHint", false)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Hands the call to AppService and finishes only when the service reports back through the
     * ResultReceiver. Code 0 means success and sets RESULT_OK. Any other code sets
     * RESULT_FIRST_USER and logs a "Call failed" event with the "err" string, or "Unknown" when
     * that string is absent.
     */
    fun startVoipCall(targetNumber: String?, isEmergencyCall: Boolean) {
        LOG.info("Start VOIP call to " + PiiRedactor.instance.hash(targetNumber))
        val callbackReceiver: ResultReceiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, data: Bundle?) {
                LOG.info("onReceiveResult")
                if (resultCode != 0) {
                    val err = data?.getString("err") ?: "Unknown"
                    LOG.info("Unable to make VoIP call")
                    setResult(Activity.RESULT_FIRST_USER)

                    // Log analytics event
                    val analytics = Analytics(2).apply {
                        put("err", err)
                        put("dir", "out")
                    }
                    val tracker = get<AnalyticsTracker>()
                    tracker.trackEventWithAnalytics("Call failed", analytics)
                } else {
                    LOG.info("Successfully attempted to make VoIP call")
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
        }
        val callIntent = Intent(this, AppService::class.java)
        callIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.CALL"
        callIntent.putExtra("result_receiver", callbackReceiver)
        callIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, targetNumber)
        callIntent.putExtra("IsEmergencyVoIPCall", isEmergencyCall)
        // Location is reported as present only for emergency calls that have a known emergency
        // location.
        callIntent.putExtra(
            "HasEmergencyLocationInformation",
            isEmergencyCall && networkMonitor.emergencyLocation != null
        )
        callIntent.putExtra("CallingFrom", getIntent().getStringExtra("calling_from"))
        startService(callIntent)
    }
}
