package com.cysadex.engine

import max.AppLog2
import max.PiiRedactor
import java.util.ArrayDeque
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps a bounded log of the outcomes of Comet requests made under a given name.
 */
internal class CometRequestStats private constructor(private val name: String)
{

    /** Stores data on a single request.  */
    class CometRequestEntry {
        private var timestamp = 0L
        private var outcome: CometOutcome? = null
        private var duration: Long = 0
        private var requestClass: Class<*>? = null

        /**
         * Sets information on a current event, stamped with the current time.
         * @param outcome The outcome of the request.
         * @param duration The duration of the request.
         * @param requestClass The class associated with the request (used to get info
         * on unexpected errors.)
         */
        operator fun set(
                outcome: CometOutcome, duration: Long, requestClass: Class<*>?
        ) {
            timestamp = System.currentTimeMillis()
            this.outcome = outcome
            this.duration = duration
            this.requestClass = requestClass
        }

        override fun toString(): String {
            // Success records pass no class, so they print "null".
            val className = if (requestClass == null) "null" else requestClass!!.name
            return "" + timestamp + " " + outcome + ", Duration=" + duration +
                    ", Class=" + className
        }
    }
    /**
     * Most recent entries; the oldest entry is reused once the log is full.
     */
    private val entries = ArrayDeque<CometRequestEntry>()

    /**
     * Ring buffer of at most 200 entries. Once full, the oldest entry is removed from the front
     * and reused at the back, so no new entries are allocated after 200.
     */
    private fun nextEntry(): CometRequestEntry {
        synchronized(entries) {
            val ret: CometRequestEntry
            if (entries.size >=
                    COMET_REQUEST_LOG_MAX_LENGTH) {
                ret = entries.removeFirst()
            } else {
                ret = CometRequestEntry()
            }
            entries.add(ret)
            return ret
        }
    }

    /** Record that a request had an unexpected exception.  */
    fun recordException(t: Throwable) {
        // Duration is always recorded as 0 here; only the throwable's class is kept.
        nextEntry()[CometOutcome.EXCEPTION, 0] = t.javaClass
    }

    /** Record that a request returned some events.  */
    fun recordSuccessWithEvents() {
        nextEntry()[CometOutcome.SUCCESS_GOT_EVENTS, 0] = null
    }

    /** Record a request's outcome, how long it took (or its timeout as it starts) and the class behind it, if any.  */
    fun record(outcome: CometOutcome, duration: Long, requestClass: Class<*>?) {
        nextEntry()[outcome, duration] = requestClass
    }

    /** Record that a request returned no events.  */
    fun recordSuccessNoEvents() {
        nextEntry()[CometOutcome.SUCCESS_NO_EVENTS, 0] = null
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(
                "Comet request stats for " +
                        PiiRedactor.instance.hash(name) + ":\n")
        // Locked while iterating because nextEntry changes the deque.
        synchronized(entries) {
            for (entry in entries) {
                builder.append(entry.toString())
                builder.append('\n')
            }
        }
        return builder.toString()
    }

    /** Possible outcomes of a request.  */
    internal enum class CometOutcome {
        /** Request succeeded and returned events.  */
        SUCCESS_GOT_EVENTS,

        /** Request failed for any reason.  */
        FAILED,
        START,

        /** Watchdog timer noticed the comet request hadn't returned in too long.  */
        TOO_OLD,

        /** Request succeeded but didn't return any events.  */
        SUCCESS_NO_EVENTS,

        /** Request failed with an unexpected exception (should never happen.)  */
        EXCEPTION
    }

    companion object
    {
        private const val COMET_REQUEST_LOG_MAX_LENGTH = 200

        @JvmField val instances =
                Collections.synchronizedMap(WeakHashMap<String, CometRequestStats>())

        fun getInstance(id: String): CometRequestStats
        {
            // The first request for an id creates and registers an instance; later calls with an
            // equal id return it.
            return synchronized(instances) {
                instances.getOrElse(id) {
                    val newInstance = CometRequestStats(id)
                    instances[id] = newInstance
                    newInstance
                }
            }
        }

        private val log = AppLog2(CometRequestStats::class.java)

        /** The report of every request name recorded so far, one after another. */
        fun getAllReportStrings(): String =
                synchronized(instances) { instances.values.joinToString("") { it.toString() } }
    }
}
