package max

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Appends the log buffer to the log file on its own thread, so callers never block. A low-priority
 * request waits a few seconds and is dropped while another write is pending; a forced one is
 * always queued. [lock] guards the pending flag.
 */
class LogWriter(private val lock: Any) {
    enum class Priority(val delayMillis: Long) {
        LOW_PRIORITY(5000L),
        HIGH_PRIORITY(0L)
    }

    private var pending = false

    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "LogWriter").apply {
            isDaemon = true
        }
    }

    fun write(priority: Priority, force: Boolean) {
        synchronized(lock) {
            if (pending && !force) {
                return
            }
            pending = true
        }
        executor.schedule({
            synchronized(lock) {
                pending = false
            }
            CrashLogger.getInstance().writeLogFile()
        }, priority.delayMillis, TimeUnit.MILLISECONDS)
    }
}
