package max

import androidx.lifecycle.Observer
import com.cysadex.call.OutgoingCallOption
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.frontend.CallingModeAdvancedOptionsActivity
import com.cysadex.settings.frontend.SettingsView

/**
 * Brings the advanced calling options screen up to date: kind 0 with the calling mode (the
 * class of service's modes and the outgoing type, whose radio button is checked), any other kind
 * with the callback numbers and the one chosen.
 */
class AdvancedOptionsObserver(
    private val activity: CallingModeAdvancedOptionsActivity,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) {
            val snapshot = value as CallingModeState.Snapshot
            activity.modeSettings = snapshot.mode
            activity.currentType = snapshot.outgoingType
            activity.radioIndex = when (snapshot.outgoingType) {
                OutgoingCallOption.VOIP -> 0
                OutgoingCallOption.NATIVE_VOICE, OutgoingCallOption.MOBILE_FALLBACK -> 1
                OutgoingCallOption.CTD -> 2
                else -> 3
            }
            activity.radioButtons.forEachIndexed { index, button -> button.isChecked = index == activity.radioIndex }
            activity.updateRadioButtons()
        } else {
            val numbers = value as CallbackNumbersSetting.CallbackNumbers
            activity.options = numbers.items
            activity.selectedOrdinal = numbers.selectedIndex
            activity.findViewById<SettingsView>(R.id.defaultCallbackNumberSetting).value = numbers.selectedNumber
        }
    }
}
