/*
 * Inserts or updates the given roster presence entries in the repository.
 */
package max

suspend fun RosterProcessor.processRosterEntries(rosterEntries: List<ContactPresence>) {
    contactPresenceRepository.insertOrUpdatePresence(rosterEntries)
}
