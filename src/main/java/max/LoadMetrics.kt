package max

import android.content.ContentResolver
import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * What the conversation list load reports on: the event log's timestamps, the content resolvers
 * of the roster and message tables, and the analytics tracker.
 */
class LoadMetrics : KoinComponent {
    val store: EventLog = get()
    val rosterRepository = Tables(get<Context>().contentResolver)
    val database = rosterRepository
    val tracker: AnalyticsTracker = get()

    /** A trigger of a load and when it last happened; a stored 0 means it never did. */
    class TimedLabel(time: Long, val label: String) {
        val time: Long? = time.takeIf { it != 0L }
    }

    class Tables(val contentResolver: ContentResolver) {
        val resolver: ContentResolver get() = contentResolver
    }
}
