package max

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.conversation.IMActivity

/**
 * Opens a conversation in the conversation screen (IMActivity), with the extras that screen
 * reads for the kind of conversation ([ChatEntryPoint]).
 */
object ImConversationLauncher {
    @JvmField
    val instance = this

    @JvmField
    val Instance = this

    /**
     * Opens the conversation of kind [entryPoint]: with contact [contactId], starting with
     * [recipients], on chat address [chatAddress], under conversation id [conversationAddress],
     * with [initialText] in the text box. [flags] are added to the intent's flags.
     */
    @JvmStatic
    @JvmOverloads
    fun launch(
        context: Context,
        entryPoint: ChatEntryPoint,
        contactId: String?,
        recipients: ArrayList<out Parcelable>?,
        chatAddress: String?,
        conversationAddress: String? = null,
        initialText: String? = null,
        flags: Int = 0
    ) {
        val intent = Intent(context, IMActivity::class.java)
            .putExtra("conversation_summary_type", entryPoint)
        contactId?.let { intent.putExtra("display_contact_id", it) }
        recipients?.let { intent.putParcelableArrayListExtra("recipients", ArrayList<Parcelable>(it)) }
        chatAddress?.let { intent.putExtra("edited jid", it) }
        conversationAddress?.let { intent.putExtra("conversation id", it) }
        initialText?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        intent.addFlags(flags)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens a conversation from a list; [isChatPrevented] tells the screen it is read only. */
    @JvmStatic
    fun launch(
        context: Context,
        isChatPrevented: Boolean,
        entryPoint: ChatEntryPoint?,
        contactId: String?,
        recipients: ArrayList<out Parcelable>?,
        chatAddress: String?,
        conversationId: String?
    ) = launch(context, entryPoint ?: ChatEntryPoint.ONE_TO_ONE_NO_CONTACT, contactId, recipients, chatAddress, conversationId)

    @JvmStatic
    fun launchExistingConversation(
        context: Context,
        isChatPrevented: Boolean,
        entryPoint: ChatEntryPoint?,
        contactId: String?,
        recipients: ArrayList<out Parcelable>?,
        chatAddress: String?,
        conversationId: String?
    ) = launch(context, isChatPrevented, entryPoint, contactId, recipients, chatAddress, conversationId)

    /** Opens the conversation with [number], which is no contact, with [initialText] typed in. */
    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, number: String?, initialText: String? = null) =
        launch(context, ChatEntryPoint.ONE_TO_ONE_NO_CONTACT, null, null, null, number, initialText)

    /** Opens the conversation with [contact], picking [number] to send SMS to. */
    @JvmStatic
    fun launchForContact(context: Context, contact: String?, number: String?) {
        if (contact == null) {
            launch(context, number)
            return
        }
        val intent = Intent(context, IMActivity::class.java)
            .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT)
            .putExtra("display_contact_id", contact)
            .putExtra("sms_number_for_picker", number)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens the conversation with contact [contactId], on [chatAddress] when given. */
    @JvmStatic
    fun launchConversation(context: Context, contactId: String?, chatAddress: String?) =
        launch(context, ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT, contactId, null, chatAddress)

    @JvmStatic
    fun launchConversationForContact(context: Context, contactId: String?, chatAddress: String?) =
        launchConversation(context, contactId, chatAddress)

    @JvmStatic
    fun startChat(context: Context, contactId: String?, chatAddress: String?) =
        launchConversation(context, contactId, chatAddress)

    /** Opens the SMS conversation with [number]. */
    @JvmStatic
    fun launchSmsConversation(context: Context, number: String) = launch(context, number)

    /** Opens group chat [conversationId] to add [recipients] to it. */
    @JvmStatic
    fun addToGroupChat(context: Context, recipients: ArrayList<out Parcelable>, conversationId: String?) =
        launch(context, ChatEntryPoint.GROUP_CHAT, null, recipients, null, conversationId)
}
