package max

/**
 * A screen told when the user asks to add a contact for a recipient, or to view a recipient's
 * contact (InviteMeetingParticipantsActivity).
 */
interface RecipientClickListener {
    fun onAddContactPressed(newMeetingId: String)

    fun onViewContactPressed(selectedRecipient: Recipient)
}
