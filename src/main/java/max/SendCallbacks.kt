package max

/**
 * What the text sender hears from the parts around it: the recipient picked for the reply, a
 * change of the recipients it may send to, and presence changes of its recipients.
 */
interface SendCallbacks : PresenceListener {
    fun onRecipientSelected(recipient: Recipient)

    fun onPossibleRecipientsChanged()
}
