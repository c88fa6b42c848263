package max

/**
 * Calling the instance returns all presences held in the roster processor's chat store.
 */
class AllContactPresencesCoroutine(private val rosterProcessor: IMRosterProcessor) {
    suspend operator fun invoke() = rosterProcessor.chatStore.allPresences()
}
