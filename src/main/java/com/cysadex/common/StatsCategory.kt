package com.cysadex.common

import android.text.TextUtils
import max.PreferenceStore2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeSet

/**
 * This enum represents the supported categories of recorded statistics.
 * Each category keeps its most recent values, each prefixed with the UTC time it was recorded,
 * in shared preferences.
 */
@Suppress("EnumEntryName")
enum class StatsCategory
constructor(
        /** Used to distinguish this instance from others in preferences. */
        private val prefKey: String,
        /**
         * Whether consecutive identical values are recorded only once.
         * If true, a value identical to the most recent one is not recorded again.
         * If false, identical values will be added just like any other value.
         */
        private val deduplicate: Boolean) {
    MOS_SCORES("MosScores", false),
    FAILED_CALLS("FailedCalls", false),
    FAILED_IMS("FailedIMs", false),
    SENT_IMS("QueuedIMs", false),
    NETWORKS("WiFiSSIDs", true);

    private var lastValue: String? = null

    /**
     * Append the current time and the given new value to the list of values.
     *
     * Only the 5 most recent values are kept.
     */
    @Synchronized
    fun record(newValue: String) {
        // Stored values are joined with commas. A comma inside a value would split it into two
        // entries on load.
        val sNewValue = newValue.replace(",", ";")
        // If we should optimize consecutive duplicates, and this one matches the most recently
        // seen value, return early and do nothing.
        if (deduplicate && sNewValue == lastValue) {
            return
        }

        // Every entry starts with a fixed-width UTC timestamp, so sorting the text also sorts by
        // time, and first() is the oldest. Entries from the same second order by value text, and
        // exact repeats within one second collapse.
        var values: MutableSet<String> = TreeSet(loadValues())

        // Discard the oldest values until there are at most 5
        while (values.size > 5) {
            val smallest = values.first()
            values.remove(smallest)
        }

        // Compute the time prefix
        val utcTimeFormat = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss'z' ",
                Locale.US)
        // Locale.US and UTC keep the prefix in ASCII digits at a fixed 21 characters, which the
        // sorting and substring below rely on.
        utcTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val timePrefix = utcTimeFormat.format(Date())

        val timePrefixLength = timePrefix.length
        // Next, ensure there's at most 4
        if (!values.isEmpty()) {
            if (deduplicate) {
                val last = values.last()
                // This assumes every stored entry carries a prefix of the same length.
                val lastStoredValue = last.substring(timePrefixLength) // chop off the time
                if (lastStoredValue == sNewValue) {
                    lastValue = sNewValue
                    return
                }
            }
            // Trimming to four before the add leaves at most five entries stored.
            if (values.size > 4) {
                val smallest = values.first()
                values.remove(smallest)
            }
        }
        // Finally, add the new value we've been passed.
        values.add(timePrefix + sNewValue)
        lastValue = sNewValue

        val joined = TextUtils.join(",", values)
        PreferenceStore2.putString(prefKey, joined, false)
    }

    /**
     * @return True iff this list of values currently holds no entries.
     */
    val isEmpty: Boolean
        get() = loadValues().isEmpty()

    /**
     * @return A list of recorded stats as stored in preferences
     */
    fun loadValues(): MutableList<String> {
        val existingValuesString = PreferenceStore2.getStringOrNull(prefKey, false)
        val existingValues: MutableList<String>
        if (!existingValuesString.isNullOrEmpty()) {
            existingValues = existingValuesString.split(",").toMutableList()
        } else {
            existingValues = mutableListOf()
        }
        return existingValues
    }

    /**
     * @return A StringBuffer formatted for end-user display. Latest value is first, newlines
     * used to separate values.
     */
    fun toReversedBuffer(): StringBuffer {
        var ret = StringBuffer()
        val list = loadValues()

        val orderedValues: List<String> = if (list.size > 1) {
            // Stored order is oldest first, so reversing puts the newest first. Each entry,
            // including the last, is followed by a newline.
            list.reversed()
        } else {
            list.toList()
        }

        for (value in orderedValues) {
            ret.append(value)
            ret.append("\n")
        }
        return ret
    }

    companion object {
        /**
         * Shorten call IDs while keeping enough detail to correlate them with other messages.
         *
         * @param callId The callID we're trying to share
         * @return The shortened call ID, or the call ID itself if it is at most 10 characters long
         */
        fun abbreviateCallId(callId: String): String {
            var result = callId

            // Identifiers of at most 10 characters are already short enough.
            if (callId.length > 10) {
                if (result.contains("@")) {
                    if (result.indexOf('@') < 10) {
                        // Chop everything beyond our desired length.
                        result = result.substring(0, 10) + ".."
                    } else {
                        // Keep the first 4 characters and the 5 before the "@"
                        result = result.substring(0, 4) + ".." + result.substring(result.indexOf('@') - 5,
                                result.indexOf('@')) + ".."
                    }
                } else {
                    // Keep only the first and last five characters
                    val firstFiveCharacters = result.substring(0, 5)
                    // For example, "abcdefghijklmnop" becomes "abcde..lmnop".
                    val lastFiveCharacters = result.substring(result.length - 5)
                    result = firstFiveCharacters + ".." + lastFiveCharacters
                }
            }
            return result
        }
    }
}
