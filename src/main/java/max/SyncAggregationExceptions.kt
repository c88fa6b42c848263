/*
 * Rewrites Android contact aggregation exceptions for a list of aggregate contacts, queuing update
 * operations on the aggregation exceptions URI into one batch run inside the repository's native
 * contacts helper. Each group is sorted by its native raw contacts: linked aggregates get
 * keep-together for the exceptions already recorded, groups with no native raw contacts get
 * keep-separate, and groups made only of native raw contacts get keep-separate and then have their
 * aggregate deleted. Groups that are not linked aggregates and mix native with other raw contacts
 * queue nothing. The batch is flushed whenever it fills during the loop, and the rest is applied
 * at the end.
 */
package max

import android.content.ContentProviderOperation
import android.provider.ContactsContract.AggregationExceptions

class SyncAggregationExceptions(
    private val repository: NativeContactsRepository,
    private val aggregateContacts: List<Contact>,
    private val aggregationExceptions: List<AggregationException>
) {
    suspend operator fun invoke() {
        repository.nativeContactsHelper.run {
            val batch = BatchOperation(repository.context.contentResolver, "sync aggregation exceptions")

            aggregateContacts.forEach { contactGroup ->
                val builder = ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI)

                val linkedRawContacts = contactGroup.rawContacts
                    .filter { it.isNativeType() }
                // Branch order matters: a linked aggregate with native raw contacts lands here
                // even if all its raw contacts are native, so the delete path below only sees
                // groups that are not linked aggregates.
                if (contactGroup.contact.isLinkedAggregate && linkedRawContacts.isNotEmpty()) {
                    // linked aggregate: find an existing exception between the aggregate and each native raw contact
                    val aggregateId = contactGroup.contact.aggregateId
                    // A pair matches in either order, e.g. aggregate 5 and raw contact 9 match
                    // (5,9) or (9,5). firstOrNull keeps at most one exception per raw contact, and
                    // raw contacts with no match are dropped.
                    val matchingExceptions = linkedRawContacts.mapNotNull { linkedRawContact ->
                        aggregationExceptions.firstOrNull {
                            (it.firstId == aggregateId && it.secondId == linkedRawContact.nativeContactRawId) ||
                                (it.firstId == linkedRawContact.nativeContactRawId && it.secondId == aggregateId)
                        }
                    }
                    // With no recorded exception for any native raw contact, no operations are
                    // queued and the whole aggregate list is passed to updateContactGroups
                    // instead.
                    if (matchingExceptions.isEmpty()) {
                        updateContactGroups(aggregateContacts)
                    } else {
                        matchingExceptions.forEach { exception ->
                            addSetMergeOperation(batch, builder, exception.firstId, exception.secondId, AggregationExceptions.TYPE_KEEP_TOGETHER)
                                .also { batch.applyIfFull() }
                        }
                    }
                } else if (linkedRawContacts.isEmpty()) {
                    // no native raw contacts: keep every exception involving the aggregate separate
                    val aggregateId = contactGroup.contact.aggregateId
                    val matchingExceptions = aggregationExceptions.filter {
                        // A null aggregateId matches no exception, so nothing is queued for that
                        // group.
                        aggregateId?.let { id -> it.firstId == id || it.secondId == id } ?: false
                    }
                    matchingExceptions.forEach { exception ->
                        addSetMergeOperation(batch, builder, exception.firstId, exception.secondId, AggregationExceptions.TYPE_KEEP_SEPARATE)
                            .also { batch.applyIfFull() }
                    }
                } else if (linkedRawContacts.size == contactGroup.rawContacts.size) {
                    // contains only native raw contacts

                    val aggregateId = contactGroup.contact.aggregateId
                    linkedRawContacts.forEach { linkedRawContact ->
                        val matchingExceptions = aggregationExceptions.filter {
                            (it.firstId == aggregateId && it.secondId == linkedRawContact.nativeContactRawId) ||
                                (it.firstId == linkedRawContact.nativeContactRawId && it.secondId == aggregateId)
                        }
                        matchingExceptions.forEach { exception ->
                            addSetMergeOperation(batch, builder, exception.firstId, exception.secondId, AggregationExceptions.TYPE_KEEP_SEPARATE)
                                .also { batch.applyIfFull() }
                        }
                        batch.applyIfFull()
                    }
                    // Runs after this group's keep-separate operations are queued; a null
                    // aggregateId skips the delete.
                    contactGroup.contact.aggregateId?.let { repository.deleteContactsFromNativeDbById(listOf(it), persist = false) }
                }
                // Checked once more per group so a full batch is applied before the next group
                // adds to it.
                batch.applyIfFull()
            }

            // Counted before applyAll so both log lines report the same number of queued
            // operations.
            val operationCount = batch.size()
            repository.logger.debug("Executing: $operationCount sync aggregation exception batch operations")
            batch.applyAll()
            repository.logger.debug("Executed: $operationCount sync aggregation exception batch operations")
        }
    }
}
