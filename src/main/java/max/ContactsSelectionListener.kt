package max

import android.content.DialogInterface
import com.cysadex.im.frontend.conversation.IMFragment

/**
 * The "leave conversation" confirmation's OK: asks AppService to leave the fragment's group chat.
 * The conversation stays on screen; once left, the options menu offers only what a former
 * participant may do.
 */
class ContactsSelectionListener(private val fragment: IMFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        IMFragment.leaveConversation(fragment.requireActivity(), fragment.conversationIds.first())
    }
}
