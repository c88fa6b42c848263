package max

import android.database.Cursor

/**
 * Suspending task run by the adapter when setting up a report view.
 */
class MessageReportViewLoader(
    private val adapter: MessageCursorAdapter,
    private val cursor: Cursor,
) {
    /**
     * The first call resolves the adapter's lazy analytics dependency.
     */
    suspend operator fun invoke() = adapter.analyticsLazy.value.getContactForMsg(cursor)
}
