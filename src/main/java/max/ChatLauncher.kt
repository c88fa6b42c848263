package max

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.conversation.IMActivity

/**
 * Opens the conversation screen (IMActivity) with the extras it reads for each kind of chat.
 */
object ChatLauncher {

    /** A group chat; recipients, when given, are the participants it starts with. */
    @JvmStatic
    fun launchGroupChat(activity: Activity, recipients: ArrayList<Parcelable>?, conversationId: String?) {
        val intent = intentFor(activity, ChatEntryPoint.GROUP_CHAT)
        intent.putExtra("conversation id", conversationId)
        if (recipients != null) {
            intent.putParcelableArrayListExtra("recipients", recipients)
        }
        activity.startActivity(intent)
    }

    /** A one-to-one chat with a contact; chatAddress, when given, is the address to chat on. */
    @JvmStatic
    fun launchContactChat(activity: Activity, contactId: String?, chatAddress: String?) {
        val intent = intentFor(activity, ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT)
        intent.putExtra("display_contact_id", contactId)
        if (chatAddress != null) {
            intent.putExtra("edited jid", chatAddress)
        }
        activity.startActivity(intent)
    }

    /** A one-to-one conversation with an address that is no contact. */
    @JvmStatic
    fun launchConversation(activity: Activity, conversationId: String?) {
        val intent = intentFor(activity, ChatEntryPoint.ONE_TO_ONE_NO_CONTACT)
        intent.putExtra("conversation id", conversationId)
        activity.startActivity(intent)
    }

    private fun intentFor(activity: Activity, entryPoint: ChatEntryPoint): Intent =
        Intent(activity, IMActivity::class.java).putExtra("conversation_summary_type", entryPoint)
}
