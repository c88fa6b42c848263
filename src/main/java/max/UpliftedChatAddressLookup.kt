package max

import org.koin.core.component.get

/** Looks up the chat addresses for the given address of an uplifted call. */
suspend fun MeetingProcessor.findUpliftedChatAddresses(jid: String): List<String> {
    // Fetched from Koin each time this runs; nothing is kept here.
    val chatLookupUtils = get<ChatLookupUtils>()

    return chatLookupUtils.getChatAddressesFromNumber(jid)
}
