package max

import android.app.Application
import java.util.Date

/**
 * Reports at startup an issue left by the previous run: when CrashLogger recorded a crash time,
 * the crash time and the saved stack trace are logged, and the record is cleared so it is reported
 * once.
 */
class IssueReporter {
    fun initialise(application: Application) {
        val tracker = CrashLogger.LoggerTracker()
        val crashTime = tracker.getLong(CrashLogger.LoggerTracker.CRITICAL_ERROR)
        if (crashTime == 0L) {
            return
        }
        LOG.warn("Previous run crashed at ${Date(crashTime)}")
        val crashFile = application.getFileStreamPath(CRITICAL_ERROR_FILE)
        if (crashFile.exists()) {
            LOG.warn(crashFile.readText())
        }
        tracker.putLong(CrashLogger.LoggerTracker.CRITICAL_ERROR, 0L)
    }

    companion object {
        /** CrashLogger's file holding the latest uncaught stack trace. */
        private const val CRITICAL_ERROR_FILE = "criticalerrorsas.txt"
        private val LOG = AppLog2(IssueReporter::class.java)
    }
}
