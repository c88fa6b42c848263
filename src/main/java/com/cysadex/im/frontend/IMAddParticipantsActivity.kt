/*
 * An activity that shows the recipient picker fragment, filling its arguments from the launching
 * intent. On creation it starts a coroutine that builds the arguments and then swaps the fragment
 * into the activity's content area. A recipient list in the intent is used as given. Without one,
 * the conversation id chooses the lookup: group chat ids go to the group chat repository, and all
 * other ids go to the roster repository. Both repositories are injected lazily through Koin.
 */
package com.cysadex.im.frontend

import android.os.Bundle
import max.BaseActivity
import max.GroupChatRepository
import max.ImRecipientsFragment
import max.CoroutineDispatchers
import max.ImRosterRepository
import max.Recipient
import org.koin.android.ext.android.inject
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class IMAddParticipantsActivity : BaseActivity() {

    private val conversationLookup by inject<GroupChatRepository>()
    private val participantsRepository by inject<ImRosterRepository>()
    val coroutineDispatchers by inject<CoroutineDispatchers>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The work runs in lifecycleScope because loading recipients suspends, and the coroutine
        // is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            showAddParticipantsFragment()
        }
    }

    // Copies the recipients and options from the launching intent into the given arguments,
    // looking the recipients up from the conversation id when the intent has none.
    suspend fun loadRecipients(args: Bundle): Bundle {
        val isMeeting = this.intent.getBooleanExtra(IS_MEETING_KEY, false)
        val conversationsOnly = this.intent.getBooleanExtra(WITH_NUMBERS_ONLY_KEY, false)
        var recipients: ArrayList<Recipient>? =
            this.intent.getParcelableArrayListExtra(IM_RECIPIENT_KEY)
        if (recipients == null) {
            val conversationId = this.intent.getStringExtra(IM_CHAT_ID_KEY)
            // The conversation id is forwarded only when the intent carries no recipient list.
            args.putString(IM_CHAT_ID_KEY, conversationId)
            recipients =
                if (GroupChatRepository.isGroupChatJid(conversationId)) {
                    conversationLookup.getConversationRecipients(conversationId, true)
                } else {
                    participantsRepository.getUserRecipientById(conversationId)
                }
        }
        args.putParcelableArrayList(IM_RECIPIENT_KEY, recipients)
        args.putBoolean(IS_MEETING_KEY, isMeeting)
        args.putBoolean(WITH_NUMBERS_ONLY_KEY, conversationsOnly)
        return args
    }
    /** Shows the recipients picker, with the recipients and options of the launching intent. */
    private suspend fun showAddParticipantsFragment() {
        val fragment = ImRecipientsFragment()
        fragment.arguments = loadRecipients(Bundle())
        // Replacing android.R.id.content makes the fragment fill the activity's root content view,
        // so the activity needs no layout of its own.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    companion object {
        /**
         * These same keys name both the intent extras that are read and the fragment arguments
         * that are written.
         */
        internal const val IS_MEETING_KEY = "is meeting"
        internal const val WITH_NUMBERS_ONLY_KEY = "with numbers only"
        internal const val IM_RECIPIENT_KEY = "recipients"
        internal const val IM_CHAT_ID_KEY = "conversation id"
    }
}
