/*
 * Provides the calling settings screen: cellular versus internet calling, Wi-Fi only calling,
 * in-call features, cell number override, outgoing caller ID and call ringtone. onCreate inflates
 * the layout and wires listeners that push user changes into CallingModeViewModel. onResume
 * reloads stored values into the view model's LiveData. onServiceConnected registers observers
 * that copy those values into cached fields and views. Because LiveData hands its latest value to
 * a newly attached observer, values set in onResume reach the views once the service connects.
 * Caller ID changes go through the bound service's account, while native voice changes restart
 * registration through AppService.
 */
package com.cysadex.settings.frontend

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.call.OutgoingCallOption
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.AccountService
import max.AnalyticsTracker
import max.AppLog2
import max.ServiceBoundActivity
import max.Broadcaster
import max.CallerIdOption
import max.CallingModeClickHandler
import max.CallingModeCosOption
import max.CallingModeState
import max.CallingModeViewModel
import max.NetworkStatus
import max.Defaults
import max.ActionDispatcher
import max.OutgoingCallerIdPicker
import max.OverlayPermissionHelper
import max.ViewCallbacks
import max.RemoteServiceInterface2
import max.EnumMappings
import max.toggleOverrideCellNumber
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.component.inject

class CallingModeActivity : ServiceBoundActivity(), OutgoingCallerIdPicker.Listener {
    @JvmField var sipHandler: OutgoingCallOption? = null
    /**
     * Set by the nativeVoiceAvailableLiveData observer. While false, radio button changes never
     * reach the view model.
     */
    @JvmField var nativeVoiceAvailable = false
    /**
     * wifiOnlyAllowed and wifiOnlyChecked are both read by updateWifiOnlyToggle, which each of
     * their observers calls after updating its own field.
     */
    @JvmField var wifiOnlyAllowed: Boolean = false
    @JvmField var pendingRingtone: String? = null
    @JvmField var wifiOnlyChecked: Boolean = false
    @JvmField var outgoingCallerIdChecked: Boolean = false
    /**
     * Visibility flags cached by their LiveData observers, so the in-call features click can
     * re-apply them without reading the view model.
     */
    @JvmField var outgoingCallerIdVisible: Boolean = false
    @JvmField var overrideCellNumberVisible: Boolean = false
    /**
     * Mirrors the override switch. The click listener uses it to flip the switch back when
     * offline.
     */
    @JvmField var cellNumberOverridden: Boolean = false
    /**
     * Read only by updateToolbarTitle. While null, the title falls back to calling_options_title.
     */
    @JvmField var callingModeSettings: CallingModeCosOption? = null
    /** The bound service's account; null until the service connects. */
    private var account: AccountService? = null
    /**
     * True only while the nativeVoiceEnabledLiveData observer is setting the radio buttons, so
     * their listeners can tell those changes from user taps.
     */
    private var applyingNativeVoiceState = false
    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    /**
     * Request code 34 matches the ringtone picker launched from the callRingtone click. Other
     * codes and cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 34) {
            data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.let {
                viewModel.changeRingtone(it.toString())
            }
            // The analytics event is sent for any OK result with that code, even if no picked URI
            // came back.
            get<AnalyticsTracker>().trackEventWithData("Setting changed",
                    "Setting changed",
                    "Call ringtone")
        }
    }

    val viewModel by viewModel<CallingModeViewModel>()
    @JvmField val wifiLazy = inject<OverlayPermissionHelper>()
    private val outgoingCallerIdHandler by inject<Broadcaster>()
    /**
     * Shows failure messages from the outgoing caller ID update.
     */
    private val errorDisplayer = ActionDispatcher(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this
        context.setContentView(R.layout.activity_calling_mode)
        setSupportActionBar(callingModeToolbar)
        // The title is chosen from callingModeSettings at this point. This class calls
        // updateToolbarTitle only here.
        updateToolbarTitle()
        callingModeToolbar.setBackNavigation()
        callingModeToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Opens the picker for ringtone types with request code 34, which onActivityResult checks.
        callRingtone.setOnClickListener {
            startActivityForResult(Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            }, 34)
        }
        onlyMakeCallsOnWiFi.setOnClickListener {
            // isChecked already holds the state after the tap, so it is cached and sent to the
            // view model as the new Wi-Fi only choice.
            wifiOnlyChecked = onlyMakeCallsOnWiFi.isChecked
            viewModel.setWifiOnly(wifiOnlyChecked)
        }

        inCallFeatures.setOnClickListener {
            // After the new value is saved, both visibility updates re-apply the cached flags. The
            // flags themselves change only when their LiveData observers fire.
            viewModel.setInCallFeaturesEnabled(inCallFeatures.isChecked)
            updateOutgoingCallerIdVisibility()
            updateOverrideCellNumberVisibility()
        }

        overrideCellNumber.setOnClickListener {
            cellNumberOverridden = overrideCellNumber.isChecked
            // Without a connection nothing is sent: the switch is flipped back and a toast is shown.
            if (!get<NetworkStatus>().isConnected) {
                LOG.info("Ignore override cell number state change as user has no internet connection")
                overrideCellNumber.setChecked(!cellNumberOverridden)
                Toast.makeText(this, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The toggle and the read-back run in the activity's lifecycleScope. Afterwards the
            // view model's current value goes into overrideCellNumberLiveData, whose observer
            // updates the switch and the cached field.
            lifecycleScope.launch {
                toggleOverrideCellNumber(cellNumberOverridden)
                viewModel.overrideCellNumberLiveData.value = viewModel.getOverrideCellNumber()
            }
        }

        callingModeCellularInfoDescription.setOnClickListener {
            LearnMoreDialog.newInstance().display(supportFragmentManager)
        }

        callingModeAdvancedOptions.setOnClickListener {
            // Each click creates a new CallingModeActionLogic for the view model and this
            // activity.
            CallingModeActionLogic(viewModel, this).onAdvancedSettingsClicked()
        }

        callOutgoingCallerId.setOnClickListener {
            // The picker reports back through onOutgoingCallerIdSelected, because this activity is
            // passed as its listener.
            OutgoingCallerIdPicker(this, this).show()
        }

        // Only the button that becomes checked acts, so switching the pair makes one call. Checked
        // changes made by the nativeVoiceEnabledLiveData observer are ignored by these listeners.
        callSettingRadioButtonCellular.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !applyingNativeVoiceState) setNativeVoiceEnabled(true)
        }

        callSettingRadioButtonInternet.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !applyingNativeVoiceState) setNativeVoiceEnabled(false)
        }

        // Masking with 0x00FFFFFF removes alpha, and %06X pads to six uppercase hex digits. For
        // example, 0xFF0000FF becomes "0000FF" in the font tag around the learn more text.
        val urlColor = ContextCompat.getColor(this, R.color.PRIMARY_COLOR) and 0x00FFFFFF
        val hexColor = String.format("%06X", urlColor)

        val cellularInfo = getString(R.string.calling_mode_cellular_info, "<font color=\"#$hexColor\">" + getString(R.string.calling_mode_learn_more) + "</font>")
        // From API 24 (N) the overload with flags is used in legacy mode; otherwise the deprecated
        // single-argument form is used.
        callingModeCellularInfoDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(cellularInfo, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(cellularInfo)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the stored values are reloaded each time the screen returns to
        // the foreground.
        with(viewModel) {
            // initialize calling mode state
            switchOnLiveData.value = CallingModeCosOption.load()
            // refresh the Wi-Fi only setting
            wifiOnlyLiveData.value = isWifiOnly()
            // refresh the outgoing caller id
            outgoingCallerIdLiveData.postValue(getDisplayName())
            // initialize & ensure correct visibility of outgoing caller id
            updateViewForDisplayName()
            // initialize override cell number
            overrideCellNumberLiveData.value = getOverrideCellNumber()

            updateSwitchEnabled()
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        // The safe cast leaves account null if the binder is not a RemoteServiceInterface2. In
        // that case caller ID selections do nothing.
        account = (service as? RemoteServiceInterface2)?.getAccountService()
        with (viewModel) {
            // Each switch state is paired with the settings call type and passed to a
            // CallingModeClickHandler created once per connection.
            val modeUpdate = CallingModeClickHandler(this@CallingModeActivity, 0)
            switchOnLiveData.observe(this@CallingModeActivity) {
                modeUpdate.accept(CallingModeState.ModeUpdate(it, settings.callType))
            }
            ringtoneLiveData.observe(this@CallingModeActivity) {
                callRingtone.value = it
            }
            nativeVoiceAvailableLiveData.observe(this@CallingModeActivity) { isAvailable ->
                nativeVoiceAvailable = isAvailable
            }
            // Both Wi-Fi observers call updateWifiOnlyToggle, so the toggle is correct whichever
            // of the two values arrives last.
            wifiOnlyAllowedLiveData.observe(this@CallingModeActivity) {
                wifiOnlyAllowed = it
                updateWifiOnlyToggle()
            }
            wifiOnlyLiveData.observe(this@CallingModeActivity) {
                wifiOnlyChecked = it
                updateWifiOnlyToggle()
            }
            // The guard flag wraps both assignments so the checked-change listeners set in
            // onCreate do not send this state straight back through setNativeVoiceEnabled.
            nativeVoiceEnabledLiveData.observe(this@CallingModeActivity) {
                applyingNativeVoiceState = true
                callSettingRadioButtonCellular.isChecked = it
                callSettingRadioButtonInternet.isChecked = !it
                applyingNativeVoiceState = false
            }
            inCallFeaturesEnabledLiveData.observe(this@CallingModeActivity) {
                inCallFeatures.setChecked(it)
            }
            val permissionDialog = CallingModeClickHandler(this@CallingModeActivity, 8)
            // Refresh events go to a second CallingModeClickHandler built for this activity.
            refreshTrigger.observe(this@CallingModeActivity) {
                permissionDialog.accept(it)
            }

            // The observer ignores the emitted value; updateOutgoingCallerId rereads
            // outgoingCallerIdLiveData itself.
            outgoingCallerIdLiveData.observe(this@CallingModeActivity) {
                updateOutgoingCallerId()
            }
            outgoingCallerIdVisibleLiveData.observe(this@CallingModeActivity) {
                outgoingCallerIdVisible = it
                updateOutgoingCallerIdVisibility()
            }
            overrideCellNumberVisibleLiveData.observe(this@CallingModeActivity) {
                overrideCellNumberVisible = it
                updateOverrideCellNumberVisibility()
            }
            overrideCellNumberLiveData.observe(this@CallingModeActivity) {
                cellNumberOverridden = it
                overrideCellNumber.setChecked(it)
            }
            outgoingCallerIdEnabledLiveData.observe(this@CallingModeActivity) {
                outgoingCallerIdChecked = it
            }
        }
    }

    /**
     * Up navigation from the toolbar goes through the same back handling, including the user
     * action log.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onOutgoingCallerIdSelected(outgoingCallerId: CallerIdOption) {
        // The update is attempted only when EnumMappings.canPerformAction allows it, and only once
        // the service has supplied an account.
        if (EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update)) {
            account?.setOutgoingCallerId(outgoingCallerId, object : ViewCallbacks.Listener {
                override fun onDismiss() {
                    // runOnUiThread keeps the LiveData assignment on the main thread, where
                    // setValue must run. The analytics event records the chosen option's label.
                    this@CallingModeActivity.runOnUiThread { viewModel.outgoingCallerIdLiveData.value = outgoingCallerId }
                    get<AnalyticsTracker>().trackEventWithParams("Setting changed",
                            "Setting changed",
                            "Outgoing caller ID",
                            "Caller ID",
                            outgoingCallerId.label)
                }

                override fun onFailure(errorMessage: String?) {
                    // A null error message shows nothing.
                    errorMessage?.let {
                        errorDisplayer.show(errorMessage)
                    }
                }
            })
        }
    }

    private fun setNativeVoiceEnabled(enabled: Boolean) {
        // Returns without logging or saving when native voice is unavailable, so the tapped radio
        // button is not stored.
        if (!nativeVoiceAvailable) {
            return
        }

        LOG.info("Set native voice enabled: $enabled")
        viewModel.setNativeVoiceEnabled(enabled)

        // Restart SipManager so that it picks up the changed setting.
        LOG.info("Restart SipManager for native voice changes to take effect")
        // UNREGISTER is sent before REGISTER, both to AppService, so registration is redone after
        // the setting has been saved.
        var intent = Intent(this, AppService::class.java)
        intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER"
        startService(intent)
        intent = Intent(this, AppService::class.java)
        intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER"
        startService(intent)
    }

    fun updateToolbarTitle() {
        supportActionBar?.let {
            it.setTitle(if (callingModeSettings?.supportsVoip == true)
                R.string.calling_mode_title else R.string.calling_options_title)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden wrapper takes no layout space; the same applies to
     * the override wrapper below.
     */
    fun updateOutgoingCallerIdVisibility() {
        callingModeOutgoingCallerIdWrapper.visibility =
                if (outgoingCallerIdVisible) View.VISIBLE else View.GONE
    }

    fun updateOverrideCellNumberVisibility() {
        callingModeOverrideCellNumberWrapper.visibility =
                if (overrideCellNumberVisible) View.VISIBLE else View.GONE
    }

    /**
     * When the setting is not allowed, only the wrapper is hidden and the switch keeps whatever
     * state it had.
     */
    fun updateWifiOnlyToggle() {
        if (wifiOnlyAllowed) {
            LOG.info("User is allowed to select 'Only on Wi-Fi', set toggle to " +
                if (wifiOnlyChecked) "checked" else "unchecked")

            onlyMakeCallsOnWiFiWrapper.visibility = View.VISIBLE
            onlyMakeCallsOnWiFi.setChecked(wifiOnlyChecked)
        } else {
            LOG.info("User is not allowed to select 'Only on Wi-Fi' so hide setting")
            onlyMakeCallsOnWiFiWrapper.visibility = View.GONE
        }
    }

    /**
     * Hides the row when there is no caller ID or it equals Defaults.NO_CALLER_ID. Otherwise it
     * shows the option's display string for this context.
     */
    fun updateOutgoingCallerId() {
        val callerId = viewModel.outgoingCallerIdLiveData.value
        if (callerId == null || callerId == Defaults.NO_CALLER_ID) {
            callOutgoingCallerId.visibility = View.GONE
            return
        }

        callOutgoingCallerId.visibility = View.VISIBLE
        callOutgoingCallerId.value = callerId.getDisplayString(this)
    }

    companion object {
        @JvmField val LOG = AppLog2(CallingModeActivity::class.java)
    }
}
/**
 * Each property looks the view up with findViewById on every read and needs activity_calling_mode
 * to be inflated first.
 */
private val CallingModeActivity.callingModeToolbar get() = findViewById<com.cysadex.common.frontend.MaxToolbar>(R.id.callingModeToolbar)
private val CallingModeActivity.callSettingRadioButtonInternet get() = findViewById<android.widget.RadioButton>(R.id.callSettingRadioButtonInternet)
private val CallingModeActivity.callSettingRadioButtonCellular get() = findViewById<android.widget.RadioButton>(R.id.callSettingRadioButtonCellular)
private val CallingModeActivity.callingModeCellularInfoDescription get() = findViewById<android.widget.TextView>(R.id.callingModeCellularInfoDescription)
private val CallingModeActivity.onlyMakeCallsOnWiFiWrapper get() = findViewById<android.widget.LinearLayout>(R.id.onlyMakeCallsOnWiFiWrapper)
private val CallingModeActivity.onlyMakeCallsOnWiFi get() = findViewById<SwitchSettingsView>(R.id.onlyMakeCallsOnWiFi)
private val CallingModeActivity.callingModeOutgoingCallerIdWrapper get() = findViewById<android.widget.LinearLayout>(R.id.callingModeOutgoingCallerIdWrapper)
private val CallingModeActivity.callOutgoingCallerId get() = findViewById<SettingsView>(R.id.callOutgoingCallerId)
private val CallingModeActivity.callingModeOverrideCellNumberWrapper get() = findViewById<android.widget.LinearLayout>(R.id.callingModeOverrideCellNumberWrapper)
private val CallingModeActivity.overrideCellNumber get() = findViewById<SwitchSettingsView>(R.id.overrideCellNumber)
private val CallingModeActivity.inCallFeatures get() = findViewById<SwitchSettingsView>(R.id.inCallFeatures)
private val CallingModeActivity.callRingtone get() = findViewById<SettingsView>(R.id.callRingtone)
private val CallingModeActivity.callingModeAdvancedOptions get() = findViewById<SettingsView>(R.id.callingModeAdvancedOptions)
