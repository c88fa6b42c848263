package max

import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * When the user is notified of new messages. value is what the account stores under
 * "notify_when"; the order of the constants is the order of the settings dialog's rows.
 */
enum class NotifyWhen(val value: Int, val stringId: Int) {
    Never(0, R.string.notify_when_never),
    Voicemail(1, R.string.notify_when_voicemail),
    Text(2, R.string.notify_when_text),
    Both(3, R.string.notify_when_both)
}
