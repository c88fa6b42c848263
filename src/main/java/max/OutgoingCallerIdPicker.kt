package max

import androidx.fragment.app.FragmentActivity

/**
 * Lets the user pick the outgoing caller ID from the options a subscriber can present, and hands
 * the choice to the listener.
 */
class OutgoingCallerIdPicker(private val activity: FragmentActivity, private val listener: Listener) {
    interface Listener {
        fun onOutgoingCallerIdSelected(outgoingCallerId: CallerIdOption)
    }

    fun show() {
        val dialog = CallerIdOptionsDialog()
        dialog.options = arrayOf(SubscriberDnSubject.INSTANCE, ConfiguredCallingPartyNumber.INSTANCE)
        dialog.listener = CallerIdOptionsDialog.Listener { listener.onOutgoingCallerIdSelected(it) }
        dialog.show(activity.supportFragmentManager, "OutgoingCallerIdPicker")
    }
}
