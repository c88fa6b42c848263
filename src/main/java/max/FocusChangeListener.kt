package max

import android.view.View
import com.cysadex.im.frontend.RecipientsBarFragment

/**
 * When the recipients box loses focus, its last chip is no longer highlighted and whatever was typed
 * after the chips is turned into recipients.
 */
class FocusChangeListener(private val fragment: RecipientsBarFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            fragment.highlightLastRecipient(false)
            fragment.processPendingText()
        }
    }
}
