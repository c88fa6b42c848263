/*
 * Holds two shared list references and a start time, and when run passes whatever the references
 * currently contain to the repository's contact sync.
 */
package max

import kotlin.jvm.internal.Ref

internal class ContactsFetchContinuation(
    private val serverContactsRepository: ServerContactsRepository,
    private val existingContacts: Ref.ObjectRef<List<ServerContact>>,
    private val updatedContacts: Ref.ObjectRef<List<ServerContact>>,
    private val syncStartedAt: Long
) {

    suspend fun run() {
        serverContactsRepository.syncContacts(
            existingContacts.element,
            updatedContacts.element,
            syncStartedAt
        )

    }
}
