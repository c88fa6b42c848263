package com.cysadex.common

import max.AppLog2

/** Diagnostic records of one kind: the most recent ones are kept, and each is logged. */
enum class DiagnosticLog {
    /** Chat messages the server reported as not delivered. */
    FAILED_IMS;

    private val recent = ArrayDeque<String>()

    fun record(text: String) {
        synchronized(recent) {
            if (recent.size == 50) recent.removeFirst()
            recent.addLast("${System.currentTimeMillis()} $text")
        }
        LOG.info("$name: $text")
    }

    private companion object {
        val LOG = AppLog2(DiagnosticLog::class.java)
    }
}
