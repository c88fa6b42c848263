package max

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Provides methods for transforming durations and Dates into displayable strings.
 */
class TimeFormatter(private val context: Context) {

    private val resources = context.resources

    /**
     * Returns the desired string representation of the time for the designated number of seconds.
     */
    fun formatDurationLong(duration: Int): String {
        // Splits whole seconds into parts, e.g. 3725 gives 1 hour, 2 minutes and 5 seconds.
        val numberOfHours = duration / 3600
        val numberOfMins = duration % 3600 / 60
        val numberOfSeconds = duration % 3600 % 60

        val hours =
            resources.getQuantityString(
                R.plurals.generic_hours, numberOfHours, numberOfHours
            )
        val mins =
            resources.getQuantityString(R.plurals.generic_minutes, numberOfMins, numberOfMins)
        var secs =
            resources.getQuantityString(
                R.plurals.generic_seconds,
                numberOfSeconds,
                numberOfSeconds
            )

        // Only leading zero units are dropped: 3600 still uses the hours, minutes and seconds
        // string, while 59 gives seconds alone.
        if (numberOfHours > 0) {
            secs =
                resources.getString(R.string.hours_minutes_and_seconds_time_string, hours, mins, secs)
        } else if (numberOfMins > 0) {
            secs =
                resources.getString(R.string.minutes_and_seconds_time_string, mins, secs)
        }

        return secs
    }

    /**
     * Returns the short string representation of the time for the designated number of seconds.
     */
    fun formatDurationShort(duration: Int): String {
        // Hours are not capped at 24, so 90000 seconds gives 25 hours.
        val numberOfHours = duration / 3600
        val numberOfMins = duration % 3600 / 60
        val numberOfSeconds = duration % 3600 % 60
        val timeString: String

        // Under an hour the minutes field is kept even when zero, e.g. 5 seconds uses the
        // minutes-seconds string with 0 and 5.
        if (numberOfHours > 0) {
            timeString =
                resources.getString(R.string.LOCALE_PROGRESS_HMS, numberOfHours, numberOfMins, numberOfSeconds)
        } else {
            timeString =
                resources.getString(R.string.LOCALE_PROGRESS_MS, numberOfMins, numberOfSeconds)
        }

        return timeString
    }

    /**
     * Formats a date and time as a String, formatted so that if the timestamp is for today then
     * the time is shown and otherwise the date is shown, with or without the time.
     *
     * @param timestamp The timestamp of the instant to return the date/time for
     * @param includeYear Whether to show the time as well as the date when the timestamp isn't today
     * @param prependDate Whether today's time should be wrapped in the "today" string
     *
     * @return The formatted String
     */
    fun formatDateTime(
        timestamp: Long,
        includeYear: Boolean,
        prependDate: Boolean
    ): String {

        // Get time for today at midnight.
        val todayMidnight = Calendar.getInstance()
        // Calendar.getInstance uses the default time zone and locale, so "today" follows the
        // device's local day.
        todayMidnight.set(Calendar.HOUR_OF_DAY, 0)
        todayMidnight.set(Calendar.MINUTE, 0)
        todayMidnight.set(Calendar.SECOND, 0)
        todayMidnight.set(Calendar.MILLISECOND, 0)

        val result: String

        // Today means strictly after local midnight and at most 24 hours later; midnight itself
        // and later future times use the date branch.
        if (timestamp > todayMidnight.timeInMillis
            && timestamp - todayMidnight.timeInMillis <= FORMAT_DATE_TIME_ONE_DAY
        ) {
            // It is today - just return the time.
            result = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME)

            // Only the today branch can return the wrapped string; every other path returns
            // result.
            if (prependDate) {
                // Wrap the time in the "today" string
                return resources.getString(R.string.time_today, result)
            }
        } else {
            // includeYear only adds the time of day to the date; neither branch sets
            // FORMAT_SHOW_YEAR.
            if (includeYear) {
                // Return a string including the date and time.
                val flags = DateUtils.FORMAT_SHOW_TIME or
                    DateUtils.FORMAT_ABBREV_MONTH or
                    DateUtils.FORMAT_SHOW_DATE
                result = DateUtils.formatDateTime(context, timestamp, flags)
            } else {
                // Return a string including only the date.
                val flags = DateUtils.FORMAT_ABBREV_MONTH or
                    DateUtils.FORMAT_SHOW_DATE
                result = DateUtils.formatDateTime(context, timestamp, flags)
            }
        }

        return result
    }

    /**
     * Formats a date and time as a String, formatted in a relative manner to today. If the day is
     * today, the time is returned wrapped in the "today" string; otherwise the date and time are
     * returned.
     *
     * @param timestamp The timestamp of the instant to return the date for
     *
     * @return The formatted String
     */
    fun formatDateTimeRelative(timestamp: Long): String {
        val includeYear = true
        val includeToday = true
        return formatDateTime(timestamp, includeYear, includeToday)
    }

    /**
     * Formats a date and time as a short String, formatted so that if the timestamp is for today
     * then the time is returned and otherwise only the date is shown.
     *
     * @param timestamp The timestamp of the instant to return the date/time for
     *
     * @return The formatted String
     */
    fun formatDateShort(timestamp: Long): String {
        val includeYear = false
        val prependDate = false
        return formatDateTime(timestamp, includeYear, prependDate)
    }

    /**
     * Formats a date and time as a long String, formatted so that if the timestamp is for today
     * then the time is shown and otherwise the date and time are shown.
     *
     * @param timestamp The timestamp of the instant to return the date/time for
     *
     * @return The formatted String
     */
    fun formatDateLong(timestamp: Long): String {
        val includeYear = true
        val prependDate = false
        return formatDateTime(timestamp, includeYear, prependDate)
    }

    /**
     * The final string uses the context argument, while the two durations use the constructor's
     * resources.
     */
    fun getSeekBarDescription(context: Context, position: Int, duration: Int): String {
        val positionString = formatDurationLong(position)
        val durationString = formatDurationLong(duration)
        return context.getString(
            R.string.voicemail_seekbar_contdesc,
            positionString,
            durationString
        )
    }

    companion object {

        /** Number of milliseconds in 24 hours */
        private const val FORMAT_DATE_TIME_ONE_DAY = 86400000L

        private val logger = AppLog2(TimeFormatter::class.java)

        /**
         * Converts a string representation of the time in Hours:Minutes:Seconds format to its
         * equivalent duration in milliseconds.
         */
        @JvmStatic fun parseDurationMillis(time: String): Int {
            // Split the string at every colon.
            val durationArray = time.split(":".toRegex()).toTypedArray()
            // Fields are scaled by position from the right, e.g. "1:02:05" gives 3725 seconds,
            // returned as 3725000.
            var seconds = 0

            // Four or more fields match no branch and give 0. A non-numeric field, or an empty
            // string, which splits into one empty field, makes parseInt throw
            // NumberFormatException.
            when (durationArray.size) {
                1 // if there is only one element in the array, set seconds
                -> seconds = Integer.parseInt(durationArray[0])

                2 // if there are two elements in the array set minutes and seconds
                -> seconds = Integer.parseInt(durationArray[0]) * 60 + Integer.parseInt(
                    durationArray[1]
                )

                3 // if there are three elements in the array set hours, minutes and seconds
                -> seconds = Integer.parseInt(durationArray[0]) * 3600 +
                    Integer.parseInt(durationArray[1]) * 60 +
                    Integer.parseInt(durationArray[2])

            }

            // The millisecond result is an Int, so more than 2147483 seconds, about 596 hours,
            // overflows.
            return seconds * 1000
        }
    }
}
