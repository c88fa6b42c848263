/*
 * Exposes the roster repository's lookup of all contact presences as a suspend call.
 */
package max

class AllContactPresencesCoroutine(private val rosterProcessor: RosterProcessor) {
    suspend operator fun invoke() = rosterProcessor.contactPresenceRepository.getAllPresences()
}
