/*
 * Deletes the given raw contacts from the Android contacts provider, limited to the account of the
 * app's contact group. Deletes are queued as sync-adapter operations in a batch and applied. The
 * app's stored raw contact IDs are then reset for the deleted source IDs, and the row count and
 * elapsed time are sent to analytics. An empty ID list or a missing contact group ends the call
 * with nothing deleted and nothing tracked.
 */
package max

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.provider.ContactsContract
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import com.cysadex.analytics.Analytics

/**
 * Deletes the app's contacts with the given IDs from the native contacts database.
 *
 * @param repository The interface to manipulate the native contact database.
 * @param ids The IDs (of type [Long]) of the contacts to delete.
 */
suspend fun deleteContactsFromNativeDbById(repository: NativeContactsRepository, ids: List<Long>) {
    // An empty list would produce the invalid selection "_id IN ()", so the call returns before
    // querying.
    if (ids.isEmpty()) {
        return
    }
    val start = System.currentTimeMillis()
    val contactGroup = repository.contactsRepository.getContactGroup() ?: return
    val batch = BatchOperation(
        repository.context.contentResolver,
        "sync delete contacts"
    )
    // The ACCOUNT_NAME and ACCOUNT_TYPE query parameters limit the query to raw contacts of the
    // group's account.
    val accountUri = RawContacts.CONTENT_URI.buildUpon()
        .appendQueryParameter(Groups.ACCOUNT_NAME, contactGroup.accountName)
        .appendQueryParameter(Groups.ACCOUNT_TYPE, contactGroup.accountType)
        .build()

    repository.context.contentResolver.query(
        accountUri,
        arrayOf(RawContacts._ID, RawContacts.SOURCE_ID),
        "${RawContacts._ID} IN (${ids.joinToString(", ")})",
        null,
        null
    )?.use { cursor ->
        val sourceIdsToDelete = mutableListOf<String>()
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            // Assigning to a non-null String means a row whose SOURCE_ID is null throws here.
            val sourceId: String = cursor.getString(1)
            val contactUri = ContentUris.withAppendedId(
                RawContacts.CONTENT_URI, id)
            val uri = contactUri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()
            val op = ContentProviderOperation.newDelete(uri).withYieldAllowed(true).build()
            batch.operations.add(op)
            // applyIfFull may send the queued operations early. applyAll after the loop sends
            // whatever is left.
            batch.applyIfFull()
            sourceIdsToDelete.add(sourceId)
        }
        batch.applyAll()
        if (sourceIdsToDelete.isNotEmpty()) {
            repository.contactsRepository.resetRawContactIds(sourceIdsToDelete)
        }

        with(System.currentTimeMillis() - start) {
            repository.analyticsAgent.trackEventWithAnalytics(
                "Event - Delete MaX UC contacts from native contacts database",
                Analytics().apply {
                    // This is the number of rows the query matched, which can be fewer than
                    // ids.size.
                    put("Deleted contact count", cursor.count)
                    put("Delete all contacts in MaX UC contact group", false)
                    // Inside with, this@with is the elapsed time in milliseconds measured from the
                    // top of the call.
                    put("Delete duration ms", this@with)
                }
            )
        }
    }
}
