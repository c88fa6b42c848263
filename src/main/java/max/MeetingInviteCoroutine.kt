/*
 * Asks the session to resolve the contact name for the invite's fromId.
 */
package max

class MeetingInviteCoroutine(
    private val session: ImContactLookup,
    private val invite: ImMeetingCall
) {

    suspend operator fun invoke() {
        session.resolveContactName(invite.fromId)
    }
}
