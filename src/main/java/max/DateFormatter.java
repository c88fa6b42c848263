package max;

import android.os.Build;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provides helpers to format a logical calendar date into a localised formatted date
 * representation.
 * A date in this sense is simply something of the form 'year month day', irrespective of time of day
 * or timezone.
 *
 * For example, here is an example of a formatted date: "1 Jan 1970"<br/>
 * In a different Locale it might look like: "1 janv. 1970"
 */
public class DateFormatter {

    /**
     * From API 24 the "yMMMd" skeleton lets the locale choose the field order. Older versions use
     * MEDIUM style, and only that path sets the time zone here.
     */
    public static String formatDate(long epochMillis) {
        Locale locale = Locale.getDefault();
        if (Build.VERSION.SDK_INT >= 24) {
            return CalendarDateUtils.getSkeletonFormat("yMMMd", locale)
                    .format(new Date(epochMillis));
        } else {
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            formatter.setTimeZone(CalendarDateUtils.getTimeZone());
            return formatter.format(new Date(epochMillis));
        }
    }
}
