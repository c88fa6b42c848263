package max

/**
 * Passes the whole presence list to the chat store in a single call.
 */
suspend fun IMRosterProcessor.handlePresenceChanged(result: List<ContactPresence>) {
    chatStore.insertOrUpdatePresence(result)
}
