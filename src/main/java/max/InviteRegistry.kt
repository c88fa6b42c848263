package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Shows a meeting invite's notification once the name of whoever sent the invite is known.
 */
class InviteRegistry(private val notification: BaseNotification) : KoinComponent {

    /** Looks up the sender's name from the contacts (the address itself when none matches), then shows the notification. */
    suspend fun startCheckingForInvite(meeting: ImMeetingCall) {
        notification.name = get<ContactNumberUtils>().formatNumberAsPossibleName(meeting.hostJoinNumber)
        notification.show()
    }
}
