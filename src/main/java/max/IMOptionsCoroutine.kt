/*
 * Resolves a phone number for the conversation on the IO dispatcher, then passes it to
 * ContactsHelper on the caller's context.
 */
package max

import com.cysadex.im.frontend.conversation.IMActivity
import com.cysadex.im.frontend.conversation.IMFragment
import kotlinx.coroutines.withContext
import org.koin.core.component.get

/**
 * Looks up the number for this conversation and starts creating a contact for it.
 */
internal suspend fun IMFragment.showIMOptions(currentNumber: String?) {
    val number = withContext(IMFragment.coroutineDispatchersOf(this).dispatchers.io()) {
        // Throws if currentNumber is null.
        val rosterEntries =
            imSystem.getRosterEntriesForNonGroupConversation(currentNumber!!)

        // With group IM allowed, the number comes from all default conversation ids joined by
        // commas; otherwise it is the first roster phone number, or null if there is none.
        if (chatSettings.isGroupImAllowed()) {
            imSystem.numberFromJid(defaultConversationIds.joinToString(","))
        } else {
            imSystem.findPhoneNumbersForJidRosterEntries(rosterEntries).firstOrNull()
        }
    }

    // Throws unless the fragment is attached to an IMActivity.
    val activity = activity as IMActivity

    activity.get<ContactsHelper>()
        .createContact(activity, number, 0, null)
}
