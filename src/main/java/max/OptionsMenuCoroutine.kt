/*
 * Sets which option menu items a conversation screen shows, based on the fragment's state. The
 * call item needs phone numbers and a display name, which are fetched on the IO dispatcher through
 * withContext. The function therefore suspends midway and must run inside a coroutine. Items set
 * after those lookups change only once they return.
 */
package max

import android.view.Menu
import android.view.MenuItem
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.conversation.IMFragment
import kotlinx.coroutines.withContext

suspend fun IMFragment.prepareGeneralOptionsMenu(menu: Menu, groupCreateMenuItem: MenuItem) {
  // oneToOne is true exactly when contactId is null. Several items below branch on it.
  val oneToOne = (contactId == null);
  // The ids are joined into a single string, so ["a","b"] becomes "a,b". This lookup runs on the
  // caller's context, not on IO.
  val jid = conversationIds.joinToString(",")
  val entriesForConversation = imSystem.getRosterEntriesForNonGroupConversation(jid)

  // Item 1 : Add participants
  menu.findItem(R.id.chat_add_participants).isVisible =
      !isSingleMessage &&
      chatSettings.isEnabled() && contactId != null &&
      canSendMessages

  // Item 2 : Invite to Meeting
  menu.findItem(R.id.chat_invite_to_meeting).isVisible =
      !oneToOne && canSendMessages &&
      meetingService?.isSchedulingEnabled () ?: false


  // Item 3 : Call to chat partner
  if (!defaultConversationIds.isEmpty()) {
    // With two or more default ids the call item is hidden without any lookups. Only exactly one
    // id leads to the IO queries.
    if (defaultConversationIds.size != 1) {
      groupCreateMenuItem.setVisible(false)
    } else {
      val phoneNumbers = withContext(IMFragment.coroutineDispatchersOf(this).dispatchers.io()) {
        imSystem.findPhoneNumbersForJidRosterEntries(entriesForConversation)
      }
      val voiceEnable = !phoneNumbers.isEmpty()
      val name: String? = withContext(IMFragment.coroutineDispatchersOf(this).dispatchers.io()) {
        imSystem.lookupRosterEntry(defaultConversationIds.first()).displayName
      }

      // The item is visible only when at least one phone number was found and calling is allowed.
      // The looked-up name is shown only if the name view exists.
      groupCreateMenuItem.isVisible = (voiceEnable && cosSettings.isCallingAllowed())
      contactNameView?.text = name
    }
  } else {
    // With no ids, the call item's visibility is left as it was.
    IMFragment.log.warn("onPrepareOptionsMenu - no jids!")
  }

  //  Menu 4 - Delete conversation
  menu.findItem(R.id.chat_delete_conversation).isVisible = !isSingleMessage

  // Menu 5 - Add Contact
  menu.findItem(R.id.chat_add_contact).isVisible =
    oneToOne && contactLoaded &&
    chatHelper != ChatEntryPoint.ONE_TO_ONE_WITH_MULTIPLE_CONTACTS

  // Menu 6 - View Contact
  menu.findItem(R.id.chat_view_contact).isVisible =
    !oneToOne && contactLoaded &&
    chatHelper != ChatEntryPoint.ONE_TO_ONE_WITH_MULTIPLE_CONTACTS

  // Menu 7 - View participants
  menu.findItem(R.id.chat_view_participants).isVisible = defaultConversationIds.size > 1

  // Menu 8 - Export
  updateExportMenuItem(menu)

}
