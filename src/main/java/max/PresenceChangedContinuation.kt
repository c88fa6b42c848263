/*
 * Stores a list of contact presences through the roster processor's repository.
 */
package max

suspend fun RosterProcessor.handlePresenceChanged(result: List<ContactPresence>) {
    contactPresenceRepository.insertOrUpdatePresence(result)
}
