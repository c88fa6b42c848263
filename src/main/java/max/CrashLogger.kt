package max

import android.annotation.SuppressLint
import android.content.Context
import com.cysadex.global.App
import com.cysadex.pjsip.PJSUA
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.PrintStream
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Receives uncaught exceptions, and pushes the log buffer to file.
 * When instantiated it will install itself as the default uncaught exception handler, and register to receive
 * call state changes.
 */
internal class CrashLogger : CallStatusListener,
        Thread.UncaughtExceptionHandler,
        KoinComponent {

    private val context = App.context
    private val defaultHandler: Thread.UncaughtExceptionHandler?
    val registry: CallManagerReceiverRegistration

    /**
     * The previous default handler is read before this object replaces it. Otherwise
     * uncaughtException would chain to itself.
     */
    init {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        registry = CallManagerReceiverRegistration(this)
    }
    override fun onCallStateChanged(callState: Int, pjCallbackThread: Int, callId: Int) {
        // A missing PJSUA instance counts as no active call, so low-priority flushes resume.
        activeCall = PJSUA.instance?.isActiveCallInternal ?: false
        // This is not forced, so it is skipped while a call is active.
        requestFlush(false)
    }

    // Swaps out the in-memory log buffer and appends it to the log file.
    @SuppressLint("WorldReadableFiles")
    fun writeLogFile() {
        // File.length() returns 0 for a missing file, so the first write never rotates.
        val logFile = context.getFileStreamPath(logFileName)
        // Rotation starts once the file exceeds 3,000,000 bytes. There is only one backup name, so
        // a rotation replaces the previous backup.
        if (logFile.length() > LOGFILE_MAX_SIZE) {
            // If the log file is too large, we rename it and start a new file
            val newFile = File(context.filesDir, backupLogFileName)
            // If the rename fails, logging keeps appending to the oversized file.
            if (!logFile.renameTo(newFile)) {
                logger.error("Failed to rename file: $logFile to $newFile")
            }
        }

        try {
            context.openFileOutput(
                logFileName,
                Context.MODE_APPEND).use { outputStream ->
                val swappedBuffer = LogBuffer.getInstance().swapBuffer(8000)
                LogBuffer.write(swappedBuffer, outputStream)
            }
        } catch (e: java.io.FileNotFoundException) {
            logger.errorWithThrowable("File not found committing logs", e)
        }
    }

    private fun handleCrash(throwable: Throwable) {
        logger.errorWithThrowable("Uncaught exception", throwable)

        // This serialises crashes reported by several threads at once, so their dumps do not
        // interleave in the same file.
        synchronized(crashLock) {
            // Append a separator and the current log buffer to the uncaught exception file.
            try {
                context.openFileOutput(uncaughtExceptionFileName, Context.MODE_APPEND).use { uncaughtExceptionStream ->
                    uncaughtExceptionStream.write(separator)
                    LogBuffer.getInstance().dump(uncaughtExceptionStream)
                }
            } catch (e: FileNotFoundException) {
                logger.errorWithThrowable("Failed to open file", e)
            } catch (e: IOException) {
                logger.errorWithThrowable("Exception writing uncaught exception", e)
            }
        }

        // flushNow ignores the active-call check. It only schedules the write.
        flushNow()
        // The crash time is stored under CRITICAL_ERROR in the LoggerTracker preferences.
        tracker.putLong(LoggerTracker.CRITICAL_ERROR, Date().time)
        try {
            // PrintStream(File) creates or truncates the file, so it holds only the latest stack
            // trace.
            PrintStream(context.getFileStreamPath(criticalErrorFileName)).use { crashFile ->
                throwable.printStackTrace(crashFile)
            }
        } catch (e: IOException) {
            logger.errorWithThrowable("Unable to write uncaught exception to file", e)
        }
        get<AnalyticsTracker>().trackCrash(throwable, false)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Anything thrown while recording is caught and logged, so the original exception still
        // reaches the previous handler.
        try {
            handleCrash(ex)
        } catch (throwable: Throwable) {
            // It is unlikely we can do anything sensible in this handler at this point. Just do our best
            logger.errorWithThrowable("Exception in UncaughtExceptionHandler - bad news!", throwable)
        } finally {
            // This runs even if handleCrash failed. If no handler was installed before, nothing
            // further happens.
            defaultHandler?.uncaughtException(thread, ex)
        }
    }

    class CrashState {
        fun load(): CrashLogger = getInstance()
    }

    class LoggerTracker : PreferenceStore() {
        override val preferenceName = TAG

        companion object {
            private const val TAG = "LoggerTracker"

            const val CRITICAL_ERROR = "critical error"
        }
    }

    companion object {
        private const val logFileName = "logfile.txt"
        private const val backupLogFileName = "backuplogfile.txt"
        private const val uncaughtExceptionFileName = "uncaughtexception.txt"
        private const val criticalErrorFileName = "criticalerrorsas.txt"
        private const val LOGFILE_MAX_SIZE = 3000000L

        private var instance: CrashLogger? = null
        /**
         * Whether a call is active. Low-priority flushes are skipped while it is, unless forced.
         */
        private var activeCall = false

        private var logWriter: LogWriter? = null

        private val fileLock = Object()
        private val crashLock = Object()

        val logger = AppLog2(CrashLogger::class.java)
        // Separator written before each log dump in the uncaught exception file.
        private val separator = ("\n\n" +
                                "==========================================" +
                                "\n\n").toByteArray(Charsets.UTF_8)
        val tracker = LoggerTracker()

        /** The crash record's state: load() makes sure the handler that records crashes is installed. */
        val crashState = CrashState()

        /**
         * This is synchronised so only one instance installs itself as the default handler.
         */
        @Synchronized
        fun getInstance(): CrashLogger {
            if (instance == null) {
                instance = CrashLogger()
            }
            return instance!!
        }

        /** Drops the instance, so the next getInstance() builds a new one. */
        @Synchronized
        fun clearInstance() {
            instance = null
        }

        /**
         * Schedules a low-priority write to disk. Skipped while a call is active, unless [force] is set.
         * Non-blocking.
         */
        fun requestFlush(force: Boolean = true) {
            if (force || !activeCall) {
                writeWithPriority(LogWriter.Priority.LOW_PRIORITY, false)
            }
        }

        /**
         * Schedules a high-priority write to disk.
         * Non-blocking.
         */
        fun flushNow() {
            writeWithPriority(LogWriter.Priority.HIGH_PRIORITY, true)
        }

        private fun writeWithPriority(priority: LogWriter.Priority, force: Boolean) {
            // The same lock guards the lazy creation here and is handed to the LogWriter.
            synchronized(fileLock) {
                (logWriter ?: LogWriter(fileLock).also { logWriter = it }).write(priority, force)
            }
        }

    }

}
