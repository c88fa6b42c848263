package max

import com.cysadex.im.frontend.conversation.IMFragment
import kotlinx.coroutines.CoroutineScope
import org.koin.java.KoinJavaComponent

/**
 * Invites the other side of a one-to-one chat to a meeting: without a given name, the name of the
 * contact whose chat address it is (else the address itself) is shown for the invitee.
 */
fun InviteToMeetingCoroutine(fragment: IMFragment, address: String?, name: String?): suspend CoroutineScope.() -> Unit = {
    val inviteeName = name
        ?: KoinJavaComponent.get<ChatLookupUtils>(ChatLookupUtils::class.java).namesFromChatAddress(address).firstOrNull()?.name
        ?: address ?: ""
    fragment.meetingService?.addParticipantToMeeting(inviteeName, address, "Chat")
}
