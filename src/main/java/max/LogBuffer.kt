/*
 * Keeps an in-memory ring of recent log entries, shared through one lazily created instance. log
 * fills an entry, adds it to the ring and asks CrashLogger to flush, at once on error or assert
 * and otherwise once the ring is full. swapBuffer hands the filled ring to a caller and installs a
 * new one, dump copies the newest entries into a small ring and writes them, and write formats any
 * ring to a stream. The instance methods synchronize on the LogBuffer, so the ring and the reused
 * entry are not changed by two threads at once.
 */
package max

import android.os.Process
import android.util.Log
import java.io.OutputStream
import java.util.Formatter
import java.util.NoSuchElementException

class LogBuffer private constructor() {
    private var lastEntry: LogEntry? = null

    /**
     * The first ring holds 8000 entries; later rings take the capacity passed to swapBuffer.
     */
    private var buffer = RingBuffer<LogEntry>(8000)

    /** Hands back the filled buffer and starts a new empty one of [capacity] entries. */
    @Synchronized
    fun swapBuffer(capacity: Int): RingBuffer<LogEntry> {
        val swapped = buffer
        buffer = RingBuffer(capacity)
        return swapped
    }

    @Synchronized
    fun log(priority: Int, tag: String, message: String) {
        // Reuse the entry evicted by the last insertion, if any
        var logEntry = lastEntry
        if (logEntry == null) {
            logEntry = LogEntry()
        }
        val now = System.currentTimeMillis()
        val tid = Process.myTid()
        val threadId = Thread.currentThread().id
        logEntry.timestamp = now
        logEntry.priority = priority
        logEntry.tag = tag
        logEntry.message = message
        logEntry.tid = tid
        logEntry.threadId = threadId
        // The value add returns is kept for the next call to refill; a null there makes that call
        // create a new LogEntry.
        lastEntry = buffer.add(logEntry)

        // Error and assert priorities request a flush with true; any other priority requests one
        // only when the ring is full.
        if (priority == Log.ERROR || priority == Log.ASSERT) {
            CrashLogger.requestFlush(true)
        } else if (buffer.full) {
            CrashLogger.requestFlush(false)
        }
    }

    @Synchronized
    fun dump(output: OutputStream) {
        // Only the most recent 70 entries are written out
        val copy = RingBuffer<LogEntry>(70)
        val full = buffer.full
        // When full, the oldest entry sits at writeIndex and every slot is used; otherwise entries
        // run from 0 to writeIndex - 1. Example: capacity 5, full, writeIndex 2 reads slots 2, 3,
        // 4, 0, 1.
        var index = if (full) buffer.writeIndex else 0
        var remaining = if (full) buffer.items.size else buffer.writeIndex
        while (remaining > 0) {
            if (remaining == 0) {
                throw NoSuchElementException()
            }
            remaining--
            val items = buffer.items
            var next = index + 1
            val entry = items[index]
            if (next >= items.size) {
                next = 0
            }
            copy.add(entry!! as LogEntry)
            index = next
        }
        copy.writeBuffer(output)
    }

    companion object {
        private var instance: LogBuffer? = null
        @Synchronized
        fun getInstance(): LogBuffer {
            // The first call creates the instance; synchronizing on the companion keeps two
            // threads from each making one.
            return instance ?: LogBuffer().also {
                instance = it
            }
        }

        /** Writes [buffer] to [outputStream] oldest entry first, then closes the stream. */
        fun write(buffer: RingBuffer<LogEntry>, outputStream: OutputStream) {
            buffer.writeBuffer(outputStream)
        }

        private fun RingBuffer<LogEntry>.writeBuffer(outputStream: OutputStream) {
            val formatter = Formatter(outputStream)
            formatter.format("*** Start buffer ***\n")
            // A full ring may have overwritten older entries, so the header marks possible loss.
            if (full) {
                formatter.format("### Data has been lost ###\n")
            }
            var index = if (full) writeIndex else 0
            var remaining = if (full) items.size else writeIndex
            while (remaining > 0) {
                if (remaining == 0) {
                    throw NoSuchElementException()
                }
                remaining--
                var next = index + 1
                val entry = items[index]!! as LogEntry
                if (next >= items.size) {
                    next = 0
                }
                val stamp = entry.timestamp
                val hasNewline = entry.message.isNotEmpty() && entry.message.last() == '\n'
                // A newline is added only when the message lacks one, so each entry ends with
                // exactly one line break.
                val newline = if (hasNewline) "" else "\n"
                val level = when (entry.priority) {
                    Log.DEBUG -> "D"
                    Log.INFO -> "I"
                    Log.WARN -> "W"
                    Log.ERROR -> "E"
                    Log.ASSERT -> "A"
                    else -> "U"
                }
                // Each line holds the date, the time with milliseconds, the OS thread id and the
                // JVM thread id, both padded to width 5, then level/tag: message; priorities
                // outside the five listed print as U.
                formatter.format("%tF %tT.%tL %5d %5d %s/%s: %s%s", stamp, stamp, stamp, entry.tid, entry.threadId, level, entry.tag, entry.message, newline)
                // Thread.interrupted also clears the interrupt flag; an interrupt stops output
                // after the current entry, but the end marker is still written and the stream
                // closed.
                if (Thread.interrupted()) {
                    formatter.format("***### INTERRUPTED ###***\n")
                    break
                }
                index = next
            }
            formatter.format("*** End buffer ***\n")
            formatter.flush()
            formatter.close()
        }
    }
}
