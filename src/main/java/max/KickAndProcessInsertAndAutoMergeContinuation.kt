/*
 * Runs one merge pass. It takes the next queued request of raw-contact updates and changes, and
 * loads the stored display and raw contacts in parallel. It then builds merge groups in stages on
 * one shared map: initial grouping, contacts keyed by a digits-only number, linked contacts, and
 * finally additional numbers. Next it picks a primary in each group and writes the resulting
 * display contacts through the DAO. After that it broadcasts the changed and deleted ids for
 * native sync when that is enabled, logs and tracks counts, and either continues with pending
 * merges or clears the in-progress flag.
 */
package max

import max.contactsglue.*
import android.content.Intent
import android.text.TextUtils
import com.cysadex.analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.cysadex.common.PhoneNumberFormatter
import max.UiUtils.addRawContacts

internal suspend fun CoroutineScope.kickAndProcessInsertAndAutoMerge(merger: ContactsMerger) {
    val start = System.currentTimeMillis()
    ContactsMerger.log.info("Merge started")

    // poll yields null on an empty queue; both lists are then empty, and the pass still regroups
    // the stored raw contacts.
    val request = merger.mergeQueue.poll()
    val rawUpdates = request?.first ?: emptyList()
    val changes = request?.second ?: emptyList()

    // The display and raw contact loads run concurrently in this scope, and both are awaited
    // before local contacts are built.
    val contacts = async { merger.displayContactDao.getAllEntries() }

    val rawContactsDeferred = async {
        val entities = merger.rawContactDao.getRawContacts()
        entities.map { ContactMapper.toRawContact(it) }
    }

    val displayEntities = contacts.await()
    val rawContacts = rawContactsDeferred.await()

    // Pairs each stored display contact with the raw contacts AccountMatcher accepts. It is
    // awaited only after grouping, so this work overlaps it.
    val localContacts = async {
        displayEntities.map { displayContact ->
            Contact(displayContact, rawContacts.filter(AccountMatcher(displayContact)), null)
        }
    }

    // Relies on RawContact equality, so an update equal to a stored raw contact is not counted as
    // new.
    val newRawContacts = rawUpdates.filter { !rawContacts.contains(it) }
    val allContacts = rawContacts + newRawContacts

    val additionalNumbers = allContacts.filter { it.isAdditionalNumber && it.isNative() }
    // Native additional numbers are kept out of grouping and attached afterwards. Example: stored
    // [A, B], updates [B, C] with C a native additional number gives [A, B].
    val contactsToWorkWith = (rawContacts + rawUpdates.subtract(rawContacts)) - additionalNumbers

    val groupedContacts = merger.createGroupedContacts(contactsToWorkWith)

    // Contacts keyed by a digits-only number join the group that already shares one of its numbers
    val numberKeyed = contactsToWorkWith.asSequence().filter(NumberKeyFilter)
    if (numberKeyed.any()) {
        val keyed = LinkedHashMap<ContactsMerger.MergeKey?, RawContact>()
        val unkeyed = LinkedHashSet<RawContact>()
        for (pair in numberKeyed.map(NumberKeyMapper)) {
            val number = pair.first
            // A key is built only for a non-null, digits-only number; any other number leaves the
            // contact unkeyed.
            val key = if (number != null && TextUtils.isDigitsOnly(number)) {
                ContactsMerger.MergeKey(pair.second.name(), pair.first?.let { listOf(it) } ?: emptyList())
            } else {
                null
            }
            if (key == null) {
                unkeyed.add(pair.second)
            } else {
                // A later pair with an equal key replaces the earlier one in this map.
                keyed[key] = pair.second
            }
        }
        if (unkeyed.isNotEmpty()) {
            addToGroup(groupedContacts, null, *unkeyed.toTypedArray())
        }
        if (keyed.isNotEmpty()) {
            for ((key, rawContact) in keyed) {
                val numbers = key?.numbers ?: emptyList()
                // Picks the first existing key that shares at least one number, e.g. a key holding
                // "5551234" matches any group listing it. With no match the key is null, so the
                // contact joins the null-keyed list.
                val matchingKey = groupedContacts.keys.firstOrNull {
                    (it?.numbers?.intersect(numbers)?.size ?: 0) > 0
                }
                // The list is copied before the add, and the copy replaces the stored list.
                val group = groupedContacts[matchingKey]?.toMutableList()?.apply { add(rawContact) }
                    ?: listOf(rawContact)
                groupedContacts[matchingKey] = group
            }
        }
    }

    // Linked contacts are merged into every existing group whose name and numbers they match
    val linkedContacts = contactsToWorkWith.asSequence().filter(LinkedContactFilter)
    if (linkedContacts.any()) {
        val newGroups = LinkedHashMap<ContactsMerger.MergeKey?, List<RawContact>>()
        val unmatched = LinkedHashSet<RawContact>()
        // Linked contacts are handled per linkId, so all contacts of one link move together.
        for ((_, linked) in linkedContacts.groupBy { it.linkId }) {
            // A group matches when one linked contact has a number, its name equals the key name,
            // and a key number equals that number formatted or normalized.
            val matchingGroups = groupedContacts.filter { (key, _) ->
                linked.any { rawContact ->
                    rawContact.phone.number != null && key?.name == rawContact.name() &&
                        key != null && key.numbers.any { candidate ->
                            candidate == rawContact.phone.number?.let { merger.phoneNumbers.format(it) } ||
                                candidate == rawContact.phone.number?.let { merger.phoneNumbers.normalize(it) }
                        }
                }
            }
            // With no match, a new key comes from the first contact that has a number. If none has
            // one, the whole link set is left unmatched.
            if (matchingGroups.isEmpty()) {
                val withNumber = linked.firstOrNull { it.phone.number != null }
                if (withNumber != null) {
                    val key = ContactsMerger.MergeKey(withNumber.name(), merger.normalizedNumbers(withNumber))
                    addToGroup(newGroups, key, *linked.toTypedArray())
                } else {
                    unmatched.addAll(linked)
                }
            } else {
                // A link set matching several groups is added to each of them, and
                // mergeGroupsInPlace then runs on the map.
                for (key in matchingGroups.keys) {
                    addToGroup(groupedContacts, key, *linked.toTypedArray())
                }
            }
        }
        if (unmatched.isNotEmpty()) {
            addToGroup(newGroups, null, *unmatched.toTypedArray())
        }
        // New groups with a null key are folded into the null-keyed group. Keyed ones are put in
        // directly, replacing any entry with an equal key.
        val ungrouped = newGroups.filter { it.key == null }.values.flatten()
        if (ungrouped.isNotEmpty()) {
            addToGroup(groupedContacts, null, *ungrouped.toTypedArray())
        }
        groupedContacts.putAll(newGroups.filter { it.key != null })
        merger.mergeGroupsInPlace(groupedContacts)
    }

    for (entry in groupedContacts.entries) {
        // An additional number joins every group holding a contact with the same sourceId (when
        // native) or the same linkId (when linked), so it can land in more than one group.
        val extras = additionalNumbers.filter { additional ->
            entry.value.any {
                additional.sourceId == it.sourceId && additional.isNative() ||
                    additional.linkId == it.linkId && additional.isLinked()
            }
        }
        if (extras.isNotEmpty()) {
            addToGroup(groupedContacts, entry.key, *extras.toTypedArray())
        }
    }

    val locals = localContacts.await()

    // Pick the primary raw contact of each group and track which contacts are merged
    for (entry in groupedContacts.entries) {
        if (entry.key != null) {
            // Read before the reset below so a change of primary can be detected.
            val previousPrimary = entry.value.firstOrNull { it.isPrimary }
            if (entry.value.size > 1) {
                entry.value.forEach { it.isPrimary = false }
                // Priority is native, then linked, corporate and local; if no member fits, the
                // group has no primary.
                val primary = entry.value.firstOrNull { it.isNative() }
                    ?: entry.value.firstOrNull { it.isLinked() }
                    ?: entry.value.firstOrNull { it.isCorporate() }
                    ?: entry.value.firstOrNull { it.isLocal() }
                primary?.isPrimary = true
                if (previousPrimary?.sourceId != primary?.sourceId) {
                    primary?.needsUpdate = true
                }
            } else {
                // A single-member group needs an update only if it had no primary and its contact
                // already belongs to a stored display contact.
                val isKnownLocally = locals.map { it.rawContacts }.flatten().contains(entry.value.first())
                val needsUpdate = previousPrimary == null && isKnownLocally
                for (rawContact in entry.value) {
                    rawContact.isPrimary = true
                    rawContact.needsUpdate = needsUpdate
                }
            }
        } else {
            // In the null-keyed group every contact stands alone as its own primary.
            entry.value.forEach { it.isPrimary = true }
        }
        for (rawContact in entry.value) {
            val wasMerged = rawContact.isMerged
            // Merged means a keyed group with more than one member. A contact that moves to the
            // null group after being merged loses its displayContactId.
            val isMerged = entry.key != null && entry.value.size > 1
            if (entry.key == null && wasMerged && !isMerged) {
                rawContact.displayContactId = null
            }
            rawContact.isMerged = isMerged
        }
    }

    val displayContacts = merger.toDisplayContacts(groupedContacts, changes)
    // map runs only for its side effects, and toList forces it. Each contact gets linkedNativeId
    // and isSynced from the stored contact with the same id; isSynced is false when there is none.
    displayContacts.asSequence().map { contact ->
        val local = locals.firstOrNull { it.displayContact.id == contact.displayContact.id }
        contact.displayContact.linkedNativeId = local?.displayContact?.linkedNativeId
        contact.displayContact.isSynced = local?.displayContact?.isSynced == true
    }.toList()

    val insertList = merger.excludeExisting(displayContacts, locals)
    // Inserts are subtracted so that no contact is both inserted and updated.
    val updateList = displayContacts.asSequence().filter(UpdateFilter(locals, changes)).toList() - insertList
    val insertCount = insertList.size
    val updateCount = updateList.size
    ContactsMerger.log.info("InsertList size = $insertCount ; updateList size = $updateCount")

    // The DAO reports which display contacts to delete, and they are deleted next.
    val deleteList = merger.displayContactDao.insertOrUpdateContactsWrapper(insertList, updateList).deletedContacts
    ContactsMerger.log.info("InsertOrUpdateResult size = ${deleteList.size}")
    merger.displayContactDao.delete(deleteList)

    // Ids of inserted and updated contacts are deduplicated; only deleted contacts with a native
    // id are sent.
    val combinedList = (insertList + updateList).map { it.displayContact.id }.distinct()
    val deletionArray = deleteList.mapNotNull { it.nativeId() }

    ContactsMerger.log.info("CombinedList size = ${combinedList.size}")
    ContactsMerger.log.info("DeletionArray size = ${deletionArray.size}")

    val isPlatformSyncEnabled = merger.contactSettingsRepository.isNativeDbSyncEnabled()

    // Broadcasts only when sync is enabled and there is something to sync or delete.
    if (isPlatformSyncEnabled && (combinedList.isNotEmpty() || deletionArray.isNotEmpty())) {
        val action = "com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsToNativeDb"
        val intent = Intent(action)
        intent.putExtra("DisplayContactIdsToSyncWithNativeDb", combinedList.toTypedArray())
        intent.putExtra("ContactIdsToDeleteFromNativeDb", deletionArray.toLongArray())
        merger.context.sendBroadcast(intent)
    }

    val mergeDeletedCount = deleteList.size
    // Example: 10 stored, 3 inserted and 2 deleted gives 11.
    val mergedCount = locals.size + insertCount - mergeDeletedCount

    ContactsMerger.log.info("DeleteList size = $mergeDeletedCount")
    ContactsMerger.log.info("Merged contacts count = $mergedCount")
    ContactsMerger.log.info("Raw contacts count = ${contactsToWorkWith.size}")

    val elapsedTime = System.currentTimeMillis() - start
    ContactsMerger.log.info("Merge duration = ${elapsedTime / 1000.0f} seconds")

    merger.analyticsAgent.trackEvent("Event - Contact merge", Analytics().apply {
        put("Merge duration ms", elapsedTime)
        put("Number of inserted Display contacts", insertCount)
        put("Number of updated Display contacts", updateCount)
        put("Number of deleted Display contacts", mergeDeletedCount)
    })

    val hasPending = merger.pendingMerges.any()

    // With pending merges the in-progress flag stays set. Otherwise it is cleared under the mutex
    // before the repository refresh and favourites migration.
    if (hasPending) {
        merger.processPendingMerges()
    } else {
        val mutex = merger.mutex
        mutex.lock(null)
        try {
            merger.isMergeInProgress = false
        } finally {
            mutex.unlock(null)
        }

        merger.rawContactsRepository.refresh()
        merger.rawContactsRepository.migrateContactFavourites()
    }
}
