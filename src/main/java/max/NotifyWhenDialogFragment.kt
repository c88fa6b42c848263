/*
 * Builds a single-choice radio dialog for the "Notify me when" setting from two arguments: the
 * current NotifyWhen ordinal and whether transcription options apply. ModeClickListener handles
 * the user's pick.
 */
package max

import android.app.Dialog
import android.os.Bundle
import com.cysadex.cp.New_Horizon_Communications_1216.R

class NotifyWhenDialogFragment : SettingDialog() {
    @JvmField var listener: NotifyWhenListener? = null
    override val settingName = "Notify me when"
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val args = requireArguments()
        val showTranscriptions = args.getBoolean("showTranscriptions")
        // The argument is an ordinal into NotifyWhen.values(); a value outside that range throws.
        val currentSetting = NotifyWhen.values()[args.getInt("notifyWhen")]
        val activity = requireActivity()
        val availableOptions =
            if (showTranscriptions) NotifyWhen.values() else arrayOf(
                NotifyWhen.Never,
                NotifyWhen.Voicemail
            )
        val modesAsStrings = availableOptions.map { activity.getString(it.stringId) }
        val alert = createRadioDialogBuilder()
        alert.setTitle(R.string.settings_notifywhen_title)
        val onClick = ModeClickListener(this, showTranscriptions)

        // Converts the stored setting into a list position. With transcriptions, Never is 0,
        // Voicemail 1, Text 2 and Both 3. Without them, only two rows exist, so any non-Never
        // setting selects row 1. For example, Text is shown as Voicemail.
        val selectedMode = if (showTranscriptions) {
            when (currentSetting) {
                NotifyWhen.Voicemail -> 1
                NotifyWhen.Text -> 2
                NotifyWhen.Never -> 0
                NotifyWhen.Both -> 3
            }
        } else {
            when (currentSetting) {
                NotifyWhen.Never -> 0
                else -> 1
            }
        }
        alert.setSingleChoiceItems(modesAsStrings.toTypedArray(), selectedMode, onClick)
        return alert.create()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    interface NotifyWhenListener {
        fun onNotifyWhenSelected(notifyWhen: NotifyWhen)
    }
}
