package max

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.IMNewActivity
import org.koin.core.component.inject
import max.PiiRedactor.instance as LogHasher

/**
 * Top level fragment for view to select IM recipients of some kind
 */
class ImRecipientsFragment : ContactListFragment()
{
  private val chatRepository: Lazy<GroupChatRepository> = inject()
  private val contactsHelper: Lazy<ChatPreferences> = inject()

  private val emptyMessageResId = getConditionalString(R.string.you_have_no_im_contacts)
  private val titleRes = R.string.im_add_participants_title

  override fun setupContent()
  {
    // Without any recipients the button clears the list
    if (recipients.size == 0)
    {
      addSelectedButton?.setText(R.string.chat_clear_recipients)
      addSelectedButton?.isEnabled = true
    }
    else if (conversationId == null)
    {
      // Without a conversation the button text shows how many recipients were chosen
      val chosen = recipients.size
      // chosen is passed twice, once to pick the plural form and once as the format argument.
      addSelectedButton?.text = resources.getQuantityString(R.plurals.chat_add_selected_recipients_with_count, chosen, chosen)
      addSelectedButton?.isEnabled = true
    }
    else if (recipients.size > existingParticipantCount)
    {
      // Otherwise, if the list is larger than the existing participants, the button text shows how many
      // recipients will be added
      val added = recipients.size - existingParticipantCount
      addSelectedButton?.text = resources.getQuantityString(R.plurals.chat_add_selected_recipients_with_count, added, added)
      addSelectedButton?.isEnabled = true
    }
    else
    {
      // Otherwise there is nothing to add, so disable the button
      addSelectedButton?.text = getString(R.string.chat_add_selected_recipients)
      addSelectedButton?.isEnabled = false
    }
  }

  override fun updateSelection()
  {
    // Update our selections
    val id = conversationId

    // No branch matches a group chat where everyone already participates, or a non-group id with
    // at most one recipient, so nothing happens and the screen stays open.
    when
    {
      id == null ->
      {
        val identities = recipients.toTypedArray()
        LOG.logUserAction("Return to Message Composer: $identities")

        // If we don't have a conversation then we'll pass back the list of recipients and return to the caller
        // If the list is empty then we shouldn't return, but we don't currently prevent that action
        val intent = requireActivity().intent
        // Reuses the caller's own intent as the result and keeps the draft, unlike the new-chat
        // path below, which clears it.
        intent.putParcelableArrayListExtra("recipients", ArrayList(recipients))
        intent.putExtra("clear_draft", false)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
      }
      GroupChatRepository.isGroupChatJid(id) ->
      {
        // This is an existing group chat, so only go on if some recipient is not already part of the chat
        val hasNewParticipant = recipients.any { it.isNew || !chatRepository.value.isParticipant(id, it.chatAddress()) }

        if (hasNewParticipant)
        {
          val list = recipients.toTypedArray()
          LOG.logUserAction("Add to Group Chat: $list and ${LogHasher.hash(id)}")

          // Finish with an OK back in this case
          finishWithResult()

          // Launch the conversation
          ImConversationLauncher.addToGroupChat(requireContext(), ArrayList(recipients), id)
        }
      }
      // Otherwise, with more than one recipient, start a new chat with all of them
      recipients.size > 1 ->
      {
        val list = recipients.toTypedArray()
        // Here id is non-null and is not a group chat id.
        LOG.logUserAction("Add to 1-1 Chat: $list and ${LogHasher.hash(id)}")

        // Finish with an OK back in this case
        finishWithResult()

        // Launch the conversation
        val launcher = Intent(activity, IMNewActivity::class.java)
        launcher.putParcelableArrayListExtra("recipients", ArrayList(recipients))
        launcher.putExtra("clear_draft", true)
        startActivity(launcher)
      }
    }
  }

  override fun createAdapter(): RecyclerView.Adapter<*> =
      ContactSelectionHandler(
          activity = requireActivity(),
          conversationId = conversationId,
          allowEmpty = numbersOnly || contactsHelper.value.isImAndSmsAllowed,
          createImGroups = isMeeting,
          allowMultiple = false,
          listener = this
      )

  override fun onCreate(savedInstanceState: Bundle?)
  {
    // The host must be a BaseActivity, otherwise the !! throws.
    val baseActivity = (activity as? BaseActivity)!!
    val savedState = baseActivity.savedState
    // Order of precedence is the activity's saved state, then this fragment's saved instance
    // state, then the arguments. The !! throws if all three are null.
    val extras = savedState?: savedInstanceState?: arguments

    // These fields are already set when super.onCreate runs.
    conversationId = extras!!.getString("conversation id")
    isMeeting = extras.getBoolean("is meeting")
    numbersOnly = extras.getBoolean("with numbers only")

    super.onCreate(savedInstanceState)

    // Copies the saved instance state onto the activity only when it holds none, so on a later
    // creation it wins over the fragment's own saved state.
    if (savedInstanceState != null && savedState == null)
    {
      (context as BaseActivity).savedState = savedInstanceState
    }
  }

  override fun getParameters(): SelectionOptions
  {
    // Number-only mode hides self, empty contacts and any-tel entries.
    val isNumberListSelection = !numbersOnly

    return SelectionOptions(
        allAllowed = numbersOnly || contactsHelper.value.isImAndSmsAllowed,
        showSelf = isNumberListSelection,
        showEmptyContacts = isNumberListSelection,
        showMeetings = isMeeting,
        showAnyTel = isNumberListSelection
    )
  }

  override val emptyTextResId: Int get()
  {
    return emptyMessageResId
  }

  override val titleResId: Int get()
  {
    return titleRes
  }

  companion object
  {
    private val LOG = AppLog2(ImRecipientsFragment::class.java)
  }
}
