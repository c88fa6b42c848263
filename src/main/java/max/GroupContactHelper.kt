/*
 * Collects group-contact actions: choosing a group to add a recipient to, opening the view, edit
 * and create screens, deleting, expanding groups into their members, and starting a group chat for
 * a group. Repository reads run on the injected IO dispatcher, and dialogs are built on the main
 * dispatcher. A group chat takes two service requests. GroupChatResultReceiver gets the result of
 * creating the chat, sends the invite request only if creation succeeded, and opens the chat once
 * the invite succeeds.
 */
package max

import max.Recipient
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.cysadex.im.ImErrorCode
import com.cysadex.im.frontend.ChatEntryPoint
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.contacts.groupcontacts.frontend.GroupContactEditActivity
import com.cysadex.contacts.groupcontacts.frontend.GroupContactViewDetailsActivity
import com.cysadex.engine.AppService
import com.cysadex.im.GroupChatManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.fragment.app.FragmentActivity
import max.CoroutineDispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Every intent, dialog and service call here goes through the constructor's context, so showing
 * the AlertDialogs needs a context that can display windows.
 */
class GroupContactHelper(private val context: Context) : KoinComponent {
    companion object {
        @JvmField
        val LOG = AppLog2(GroupContactHelper::class.java)
    }

    /**
     * These are resolved from Koin on first use; synchronized lazy makes concurrent first accesses
     * resolve only once.
     */
    private val coroutineDispatchers by inject<CoroutineDispatchers>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val contactRepository by inject<GroupContactManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val analytics by inject<AnalyticsTracker>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * The dialog items start with a create-new entry, so item n names groups[n-1]; the OK handler
     * receives the recipient and the same groups list that was used to build the items.
     */
    suspend fun startGroupContactChooser(contactRecipient: Recipient) {
        val groups = withContext(coroutineDispatchers.dispatchers.io()) {
            contactRepository.getAllGroupContacts()
        }

        // For example, groups A and B give items [create new, A, B], so checked index 2 stands for
        // group B.
        val items = mutableListOf(context.getString(R.string.group_contact_create_new))
        items.addAll(groups.map { it.groupName })

        withContext(coroutineDispatchers.dispatchers.main()) {
            val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.dialogRadioButtons))
            builder.setTitle(R.string.contacts_add_to_group_contact)
            // Item 0 is "Create new" and is checked by default
            builder.setSingleChoiceItems(items.toTypedArray(), 0, null)

            builder.setPositiveButton(R.string.global_OK,
                    GroupContactDialogClickHandler(contactRecipient, this@GroupContactHelper, groups))
            builder.setNegativeButton(R.string.global_Cancel,
                    LoggingDialogClickListener.CANCEL_GENERIC)
            builder.show()
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing details activity in the task
     * instead of stacking another copy.
     */
    fun showGroupContactDetails(contactId: Long, readOnly: Boolean) {
        val intent = Intent(context, GroupContactViewDetailsActivity::class.java)
        intent.putExtra("GROUP_CONTACT_ID", contactId)
        intent.putExtra("read only", readOnly)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    /**
     * Non-system recipients pass through unchanged, while system ones are read as group contacts
     * and replaced by their members. toSet keeps one entry per equal Recipient, so a person listed
     * directly and also through a group appears once.
     */
    suspend fun unpackRecipients(recipients: Collection<Recipient>): Set<Recipient> {
        return recipients
            .flatMap {
                if (!it.isSystem) {
                    return@flatMap listOf(it)
                }

                // A null contactId throws here, and non-numeric text fails in toLong.
                val contact = it.contactId()!!.toLong()
                // Unlike the other repository reads, this one runs on the caller's dispatcher.
                return@flatMap contactRepository.getGroupMembers(contact)
            }
            .toSet()
    }

    fun startEditGroupContact(contactId: Long, members: List<Recipient>?) {
        analytics.trackEvent("Group Contact edit")
        val intent = Intent(context, GroupContactEditActivity::class.java)
        intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.EDIT_GROUP_CONTACT"
        intent.putExtra("GROUP_CONTACT_ID", contactId)
        if (members != null) {
            // The list is copied into an ArrayList because putParcelableArrayListExtra takes only
            // that type; with null members no member extra is sent.
            intent.putParcelableArrayListExtra("GROUP_CONTACT_MEMBER", ArrayList(members))
        }
        intent.putExtra("GROUP_CONTACT_EDIT", true)
        context.startActivity(intent)
    }

    /**
     * The name and member extras are added only when they are non-null, and GROUP_CONTACT_EDIT
     * false marks this as a create.
     */
    fun startCreateGroupContact(name: String?, members: List<Recipient>?) {
        analytics.trackEvent("Group Contact creating")
        val intent = Intent(context, GroupContactEditActivity::class.java)
        intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CONTACT"
        if (name != null) intent.putExtra("GROUP_CONTACT_NAME", name)
        if (members != null) intent.putParcelableArrayListExtra("GROUP_CONTACT_MEMBER", ArrayList(members))
        intent.putExtra("GROUP_CONTACT_EDIT", false)
        context.startActivity(intent)
    }

    /**
     * With a host, the dialog is built and shown directly; without one, a fragment carrying the id
     * in its arguments is shown, and fragmentManager must then be non-null or the !! throws.
     */
    fun showDeleteDialog(fragmentManager: FragmentManager?, groupContactId: Long, host: FragmentActivity?) {
        if (host != null) {
            DeleteGroupContactDialog.buildDialog(host, groupContactId, host).show()
        } else {
            DeleteGroupContactDialog().apply {
                arguments = Bundle(1).apply {
                    putLong("groupContactId", groupContactId)
                }
            }
                .show(fragmentManager!!, "DeleteGroupContactDialog")
        }
    }

    /**
     * Create a new group contact with that name and members, checking that all members have matching chat contacts.
     */
    fun createGroupContact(name: String?, members: List<Recipient>) {
        // The roster repository is looked up from Koin on each call rather than held in a field.
        val rosterRepository = get<ImRosterRepository>()

        // A member matches when querying the roster URI for its number returns at least one row. A
        // null cursor counts as no match, and the cursor is closed before the result is returned.
        val matchingRecipients = members.filter {
            val jid = it.number
            val cursor = rosterRepository.contentResolver.query(
                    ImRosterRepository.jidToUri(jid), arrayOf("user"), null, null, null)
            val found = cursor != null && cursor.moveToFirst()
            cursor?.close()
            found
        }

        // Equal sizes mean every member matched; for example, 3 members with 2 matches skips this
        // and shows the dialog instead.
        if (matchingRecipients.size == members.size) {
            startCreateGroupContact(name, matchingRecipients)
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.group_contact_unmatched_recipient_dialog_title)
        builder.setMessage(R.string.group_contact_unmatched_recipient_dialog_message)
        // Continue gives the handler only the matched recipients, so the unmatched ones are not in
        // what it receives.
        builder.setPositiveButton(R.string.global_Continue, GroupContactDialogClickHandler(this, name, matchingRecipients))
        builder.setNegativeButton(R.string.global_Cancel, LoggingDialogClickListener.CANCEL_GENERIC)
        builder.show()
    }

    /** Starts a group chat with the members of the group contact; nothing for a null group. */
    fun leaveMessage(groupContact: GroupContact?) {
        val id = groupContact?.groupContactId ?: return
        // Launching on Main means startGroupChatWithGroupContact runs where Looper.myLooper() is
        // non-null.
        CoroutineScope(Dispatchers.Main).launch { startGroupChatWithGroupContact(id) }
    }

    /**
     * The caller must be on a thread with a Looper, because the receiver's Handler is bound to the
     * current looper after withContext returns. An unknown id makes the !! on the fetched group
     * throw.
     */
    suspend fun startGroupChatWithGroupContact(groupContactId: Long) {
        analytics.trackEvent("Group Contact start group chat")

        //retrieve Group Contact
        val groupContact = withContext(coroutineDispatchers.dispatchers.io()) {
            contactRepository.getGroupContact(groupContactId)!!
        }
        val name = groupContact.groupName
        val recipients = withContext(coroutineDispatchers.dispatchers.io()) {
            contactRepository.getGroupMembers(groupContactId)
        }
        // The receiver keeps the unfiltered members and filters them again when it sends the
        // invite.
        val resultReceiver = GroupChatResultReceiver(Handler(Looper.myLooper()!!), context, recipients)
        // Only recipients valid for the IM system are sent with the create request.
        val validRecipients = ImHelper.filterValidRecipients(recipients.toTypedArray(), ContactRepositoryFactory.getImSystem())
        val intent = Intent(context, AppService::class.java)
        intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CHAT"
        intent.putExtra("receiver", resultReceiver)
        intent.putExtra("remote jids", validRecipients)
        intent.putExtra("subject", GroupChatManager.makeRoomSubject(name))
        context.startService(intent)
    }
}

/**
 * Told how creating a group contact's group chat went: on success the members are invited into
 * the new chat, with this receiver told how that went too; otherwise the user is told it could not
 * be made. Once they are invited (their participants stored), the chat opens, as the chat screen
 * shows a group chat's stored participants.
 */
private class GroupChatResultReceiver(handler: Handler, private val context: Context, private val recipients: List<Recipient>) :
    ResultReceiver(handler) {
    /**
     * Both service results arrive here and are told apart by "action copy". resultCode is used as
     * an index into ImErrorCode.values(), so a value outside that range throws.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val conversationId = resultData?.getString("conversation id")
        // The invite result either opens the chat or reports the failure, and the return keeps it
        // out of the create handling below.
        if (resultData?.getString("action copy") == "com.cysadex.cp.New_Horizon_Communications_1216.im.INVITE_GROUP_CHAT_PARTICIPANTS") {
            if (ImErrorCode.values()[resultCode].isSuccess && conversationId != null) {
                ImConversationLauncher.launch(context, ChatEntryPoint.GROUP_CHAT, null, null, null, conversationId)
            } else {
                ActionDispatcher(context).show(R.string.im_unable_to_add_participants_to_group_chat)
            }
            return
        }
        // Results for any other action are ignored.
        if (resultData?.getString("action copy") != "com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CHAT") return
        if (ImErrorCode.values()[resultCode].isSuccess && conversationId != null) {
            val invite = Intent(context, AppService::class.java)
            invite.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.INVITE_GROUP_CHAT_PARTICIPANTS"
            // Passing this receiver means the invite result comes back to this method and takes
            // the invite branch above.
            invite.putExtra("receiver", this)
            invite.putExtra("conversation id", conversationId)
            invite.putExtra("remote jids", ImHelper.filterValidRecipients(recipients.toTypedArray(), ContactRepositoryFactory.getImSystem()))
            context.startService(invite)
        } else {
            ActionDispatcher(context).show(R.string.im_unable_to_create_group_chat)
        }
    }
}
