package max

/**
 * A screen that acts on a recipient's contact: creates one for a number, or shows the contact of a
 * recipient.
 */
interface ContactActionsListener {
    fun onCreateContact(number: String)

    fun onViewContactPressed(recipient: Recipient)
}
