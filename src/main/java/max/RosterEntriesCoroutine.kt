/*
 * Brings the server contacts repository in line with the given roster, using a list copy of the
 * entries it was given.
 */
package max

import org.jivesoftware.smack.roster.Roster
import org.jxmpp.jid.Jid

internal class RosterEntriesCoroutine(
    private val rosterProcessor: RosterProcessor,
    private val roster: Roster,
    private val entries: Collection<Jid>
) {
    suspend operator fun invoke() {
        val repository = rosterProcessor.serverContactsRepository
        val serverEntries = entries.toList()
        repository.syncRoster(roster, serverEntries)
    }
}
