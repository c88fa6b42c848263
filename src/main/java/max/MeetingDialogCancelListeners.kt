package max

import android.content.DialogInterface

/**
 * Cancel listeners of the meeting invite warning dialogs (MeetingUiHelper): cancelling a warning
 * drops the invite, and the choice is logged as a user action.
 */
enum class MeetingDialogCancelListeners(private val dialogName: String) : DialogInterface.OnCancelListener {
    NO_IM_ADDRESS("No IM address"),
    NO_CHAT_CONNECTION("No chat connection");

    override fun onCancel(dialog: DialogInterface) {
        LOG.logUserAction("Cancelled '$dialogName' meeting dialog")
    }

    companion object {
        private val LOG = AppLog2(MeetingDialogCancelListeners::class.java)
    }
}

/** Cancel listener of the "left the group chat" warning before adding a group to a meeting. */
enum class LeaveGroupChatDialogListeners : DialogInterface.OnCancelListener {
    CANCEL;

    override fun onCancel(dialog: DialogInterface) {
        AppLog2(LeaveGroupChatDialogListeners::class.java).logUserAction("Cancelled 'Left group chat' meeting dialog")
    }
}

/** Cancel listener of the "contact is offline" warning before inviting the contact. */
enum class OfflineContactDialogListeners : DialogInterface.OnCancelListener {
    CANCEL;

    override fun onCancel(dialog: DialogInterface) {
        AppLog2(OfflineContactDialogListeners::class.java).logUserAction("Cancelled 'Offline contact' meeting dialog")
    }
}
