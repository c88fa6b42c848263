package max

import android.content.DialogInterface

/**
 * A row of the "notify me when" dialog: the row's mode goes to the dialog's listener and the
 * dialog closes. Without transcriptions the rows are Never and Voicemail only.
 */
class ModeClickListener(
    private val fragment: NotifyWhenDialogFragment,
    private val showTranscriptions: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val modes = if (showTranscriptions) NotifyWhen.values() else arrayOf(NotifyWhen.Never, NotifyWhen.Voicemail)
        fragment.listener?.onNotifyWhenSelected(modes[which])
        dialog.dismiss()
    }
}
