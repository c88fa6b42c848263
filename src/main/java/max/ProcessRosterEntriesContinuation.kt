package max

/**
 * Hands the whole roster list to the chat store in a single call.
 */
suspend fun IMRosterProcessor.processRosterEntries(rosterEntries: List<ContactPresence>) {
    chatStore.insertOrUpdatePresence(rosterEntries)
}
