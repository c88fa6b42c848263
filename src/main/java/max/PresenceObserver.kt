package max

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.room.InvalidationTracker
import com.cysadex.database.AppDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Watches the stored presences (the ContactPresence table) from construction on and tells the
 * listener on the main thread after each change, until disposables.dispose() is called.
 */
class PresenceObserver(context: Context, private val listener: PresenceListener) : KoinComponent {

    private val handler = Handler(context.mainLooper ?: Looper.getMainLooper())

    private val tableObserver = object : InvalidationTracker.Observer("ContactPresence") {
        override fun onInvalidated(tables: Set<String>) {
            handler.post { if (!disposables.isDisposed) listener.onPresenceChanged() }
        }
    }

    private val database: AppDatabase = get()

    /** Ends the observation; after dispose() the listener is told nothing more. */
    val disposables = Disposables()

    inner class Disposables {
        @Volatile
        var isDisposed = false
            private set

        fun dispose() {
            if (!isDisposed) {
                isDisposed = true
                database.invalidationTracker.removeObserver(tableObserver)
            }
        }
    }

    init {
        database.invalidationTracker.addObserver(tableObserver)
    }
}
