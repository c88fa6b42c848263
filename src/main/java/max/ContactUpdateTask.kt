package max

/**
 * Runs on the call's handler once the far end's contact is known: the call notification is shown
 * again with the new name when the call asks for it.
 */
class ContactUpdateTask(private val call: Call, private val showNotification: Boolean) : Runnable {
    override fun run() {
        if (showNotification) {
            call.callController?.updateNotification()
        }
    }
}
