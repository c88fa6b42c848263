/*
 * A settings screen where the user picks how outgoing calls are placed, with one radio button per
 * call option and the ones not permitted hidden. onCreate gathers the four radio buttons, attaches
 * click listeners tagged 0 to 3, and fills in the description text. onResume pushes the view
 * model's current selection into callbackState, and callingMode and callbackState are only
 * observed once the service is bound. updateRadioButtons does nothing until modeSettings is set,
 * and it may call setOutgoingType. setOutgoingType writes outgoing_type to the settings store and
 * sets callingMode to the value loaded back.
 */
package com.cysadex.settings.frontend

import android.content.ComponentName
import android.content.ContentValues
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.cysadex.call.OutgoingCallOption
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AdvancedOptionsObserver
import max.AnalyticsTracker
import max.AppLog2
import max.CallbackAdapter
import max.CallbackNumbersSetting
import max.CallingModeCosOption
import max.CallingModeOptionsClickListener
import max.NativeTelephony
import max.ServiceBoundActivity
import org.koin.android.ext.android.inject
import org.koin.core.component.get

class CallingModeAdvancedOptionsActivity : ServiceBoundActivity() {
    @JvmField
    var radioIndex = 0
    /**
     * Stays null until assigned from outside onCreate; updateRadioButtons returns early while it
     * is null and afterwards dereferences it with !!.
     */
    var modeSettings: CallingModeCosOption? = null
    val viewModel: CallbackNumbersSetting by inject()
    /**
     * Assigned in onCreate, so reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var radioButtons: List<RadioButton>
    var currentType: OutgoingCallOption? = null
    var selectedOrdinal = 0
    var statusText = ""
    var options: List<String> = emptyList()
    val backListener = CallbackAdapter(this)

    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_calling_mode_advanced_options)

        // The order VoIP, mobile, callback, ask matters: when user choice is not allowed,
        // updateRadioButtons relabels the first visible button in this order.
        radioButtons = listOf<RadioButton>(
            this.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsVoip),
            this.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsMobile),
            this.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsCallback),
            this.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsAsk),
        )
        val toolbar = this.findViewById<MaxToolbar>(R.id.callingModeAdvancedOptionsToolbar)
        toolbar.setTitleFromResource(
            this,
            R.string.calling_mode_advanced_options_activity_title
        )

        // All four radio buttons share listener index 0, while the two settings rows and the
        // description get indices 1, 2 and 3.
        radioButtons.forEach { it.setOnClickListener(CallingModeOptionsClickListener(this, 0)) }
        this.findViewById<SettingsView>(R.id.callbackNumbersSetting)
            .setOnClickListener(CallingModeOptionsClickListener(this, 1))
        this.findViewById<SettingsView>(R.id.defaultCallbackNumberSetting)
            .setOnClickListener(CallingModeOptionsClickListener(this, 2))
        // The text is built once here, but whether the description is clickable is switched later
        // by updateRadioButtons.
        this.findViewById<TextView>(R.id.callingModeAdvancedOptionsDescription).text = buildLearnMoreText()
        this.findViewById<TextView>(R.id.callingModeAdvancedOptionsDescription)
            .setOnClickListener(CallingModeOptionsClickListener(this, 3))
    }

    override fun onResume() {
        super.onResume()
        val vm = this.viewModel
        // Republishes the current selection each time the screen comes back to the foreground, so
        // callbackState observers see any value that changed while it was away.
        vm.callbackState.setValue(vm.currentSelection())
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        super.onServiceConnected(componentName, iBinder)
        // Both observers use this activity as lifecycle owner and are registered only after the
        // service connects.
        this.viewModel.callingMode.observe(this, AdvancedOptionsObserver(this, 0))
        this.viewModel.callbackState.observe(this, AdvancedOptionsObserver(this, 1))
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through onBackPressed so that the 'Back' user action is logged too;
        // returning true marks the event as handled.
        this.onBackPressed()
        return true
    }

    fun buildLearnMoreText(): Spanned {
        val learnMore = getString(R.string.calling_mode_learn_more)
        val primaryColour = ContextCompat.getColor(this, R.color.PRIMARY_COLOR)
        // Masks off the alpha byte and formats the remaining 24 bits as six hex digits, so an
        // opaque 0xFF1A73E8 becomes "#1a73e8".
        val primaryHexColour = "#" + String.format("%06x", primaryColour and 0xFFFFFF)
        val learnMoreText = "<font color=\"$primaryHexColour\">$learnMore</font>"
        val brandName = getString(R.string.BRAND_NAME)
        // The format string gets three arguments in this order: the brand name, a double line
        // break, and the coloured learn-more markup.
        val learnMoreContent = getString(
            R.string.calling_mode_advanced_options_callback,
            brandName, "<br/><br/>", learnMoreText
        )
        // The flags overload exists only from API 24. Older releases fall back to the deprecated
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(learnMoreContent, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(learnMoreContent)
        }
    }

    fun setOutgoingType(callType: OutgoingCallOption) {
        val vm = viewModel
        // callingMode must already hold a value, or !! throws. A null outgoingType is logged as
        // 'null'.
        val oldType = vm.callingMode.value!!.outgoingType
        val oldName = oldType?.getFriendlyName(vm.context)
        val newName = callType.getFriendlyName(vm.context)
        CallbackNumbersSetting.LOG.logUserAction("Set Outgoing Type to '$newName', was '$oldName'")
        // The store is written only when the type changes, but the log line and the analytics
        // event fire on every call, even when the same option is picked again.
        if (callType != oldType) {
            val values = ContentValues(2)
            // The enum ordinal is stored, so reordering OutgoingCallOption would change what
            // existing stored values mean.
            values.put("outgoing_type", callType.ordinal)
            vm.settingsStore.update(values)
            vm.callingMode.setValue(vm.loadCallingMode())
        }
        get<AnalyticsTracker>().trackEventWithParams(
            "Setting changed", "Setting changed",
            "Outgoing call with", "Make call with", callType.shortName
        )
    }

    fun updateRadioButtons() {
        if (modeSettings == null) return
        // && binds tighter than ||, so the callback wrapper is shown for ASK only when callback is
        // allowed, and for CTD in every case.
        if (currentType == OutgoingCallOption.ASK && modeSettings?.callbackAllowed == true
            || currentType == OutgoingCallOption.CTD
        ) {
            this.findViewById<LinearLayout>(R.id.callingModeAdvancedOptionsCallbackAllowedWrapper).visibility =
                View.VISIBLE
            this.findViewById<TextView>(R.id.callingModeAdvancedOptionsDescription).isClickable =
                true
        } else {
            this.findViewById<LinearLayout>(R.id.callingModeAdvancedOptionsCallbackAllowedWrapper).visibility =
                View.GONE
            this.findViewById<TextView>(R.id.callingModeAdvancedOptionsDescription).isClickable =
                false
        }
        // Hides every button and then reveals them again: Ask always, mobile only with telephony,
        // callback and VoIP only when modeSettings allows them.
        radioButtons.forEach { it.visibility = View.GONE }
        this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsAsk).visibility =
            View.VISIBLE
        if (this.get<NativeTelephony>().hasTelephony()) {
            LOG.info("Show mobile radio button")
            this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsMobile).visibility =
                View.VISIBLE
        }
        when {
            modeSettings!!.callbackAllowed -> {
                LOG.info("Show callback radio button")
                this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsCallback).visibility =
                    View.VISIBLE
            }
        }
        when {
            !modeSettings!!.voipAllowed -> {}
            else -> {
                LOG.info("Show voip radio button")
                this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsVoip).visibility =
                    View.VISIBLE
            }
        }
        // The count includes Ask, so 2 means exactly one real option. For example, with no
        // telephony, callback allowed and VoIP disallowed, Ask plus Callback gives 2, the heading
        // is hidden and CTD is chosen automatically.
        val count = radioButtons.count { it.visibility == View.VISIBLE }
        if (count == 2) {
            this.findViewById<LinearLayout>(R.id.callingModeAdvancedOptionsRadioButtonsAndHeadingWrapper).visibility =
                View.GONE
            // Since there are only two radio buttons, we can automatically mark the non-ASK one
            // as selected and not trouble the user with this setting.
            if (this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsCallback).visibility == View.VISIBLE) {
                // This runs on every updateRadioButtons pass where exactly two buttons are
                // visible, so setOutgoingType's log and analytics event repeat even when nothing
                // changes.
                setOutgoingType(OutgoingCallOption.CTD)
            } else if (this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsVoip).visibility == View.VISIBLE) {
                setOutgoingType(OutgoingCallOption.VOIP)
            } else if (this.findViewById<RadioButton>(R.id.callingModeAdvancedOptionsMobile).visibility == View.VISIBLE) {
                setOutgoingType(OutgoingCallOption.MOBILE_FALLBACK)
            }
        }
        if (!modeSettings!!.userChoiceAllowed) {
            // Ask has just been made visible, so a visible button is found here and is relabeled
            // as the default option.
            val radio = radioButtons.firstOrNull { it.visibility == View.VISIBLE } ?: return
            radio.text = this.getString(R.string.outgoing_call_option_default)
        }
    }

    companion object {
        val LOG = AppLog2(CallingModeAdvancedOptionsActivity::class.java)
    }
}
