/*
 * Shows a long toast giving the generated IM total, the conversation count times IMs per
 * conversation.
 */
package max

import android.widget.Toast
import org.jxmpp.jid.BareJid

fun showImsGeneratedToast(activity: DevSettingsActivity, conversations: List<BareJid>, imsPerConversation: Int) {
    Toast.makeText(
        activity,
        ("Generated " + conversations.size * imsPerConversation
                ) + " IMs",
        Toast.LENGTH_LONG
    ).show()
}
