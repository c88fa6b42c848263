package com.cysadex.common

import java.util.ArrayDeque

/**
 * Short histories of notable events kept for diagnostics, newest last, each holding at most its
 * last [MAX_ENTRIES] events with the time they were recorded.
 */
enum class DiagnosticHistory {
    FAILED_CALLS;

    private val entries = ArrayDeque<String>()

    @Synchronized
    fun record(event: String) {
        if (entries.size == MAX_ENTRIES) entries.removeFirst()
        entries.addLast("${System.currentTimeMillis()} $event")
    }

    companion object {
        private const val MAX_ENTRIES = 20

        /** The first eight characters of an ID, enough to tell entries apart in a short history. */
        fun shorten(id: String): String = id.take(8)
    }
}
