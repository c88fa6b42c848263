package max

import android.content.Context
import androidx.loader.content.AsyncTaskLoader

/**
 * Loads the newest [pageSize] call log items off the main thread; the call log screen raises
 * pageSize as the user scrolls to the end and reloads.
 */
class CallLogLoader(
    context: Context,
    private val callLogService: LogDao?,
    var pageSize: Int
) : AsyncTaskLoader<List<CallLogItem>>(context) {
    override fun onStartLoading() {
        forceLoad()
    }

    override fun loadInBackground(): List<CallLogItem> = callLogService?.queryBatch(pageSize) ?: emptyList()
}
