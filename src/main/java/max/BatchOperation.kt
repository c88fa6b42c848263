package max

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.provider.ContactsContract

/**
 * Queues operations on the native contacts provider and applies them in batches, so a long sync
 * does not hold the provider in one huge transaction. Operations of one contact refer back to its
 * raw contact by index, so callers flush (applyIfFull) only between contacts.
 */
class BatchOperation(private val resolver: ContentResolver, private val name: String) {

    @JvmField val operations = ArrayList<ContentProviderOperation>()

    fun size(): Int = operations.size

    /** Applies the queued operations once MAX_OPERATIONS or more are waiting. */
    fun applyIfFull() {
        if (operations.size >= MAX_OPERATIONS) {
            applyAll()
        }
    }

    /** Applies every queued operation and empties the queue; a failure is logged, not thrown. */
    fun applyAll() {
        if (operations.isEmpty()) {
            return
        }
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(operations))
        } catch (e: Exception) {
            LOG.error("Failed to apply ${operations.size} operations of $name: $e")
        } finally {
            operations.clear()
        }
    }

    companion object {
        const val MAX_OPERATIONS = 100
        private val LOG = AppLog2(BatchOperation::class.java)
    }
}
