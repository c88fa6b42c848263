/*
 * Runnable that turns a stored timestamp into a date label and uses it, through a pattern read
 * from the picker, as the error text of the picker's TextInputLayout. It then calls onInvalidDate
 * on the DateInputWatcher's val$r. Dates in the current UTC year are shown without the year;
 * others use DateLabels.withYear.
 */
package max;

import android.os.Build;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class DateRangeErrorTask implements Runnable {

    public final com.google.android.material.datepicker.b picker;
    public final long timeMillis;

    public DateRangeErrorTask(com.google.android.material.datepicker.b picker, long timeMillis) {
        this.picker = picker;
        this.timeMillis = timeMillis;
    }

    @Override
    public void run() {
        com.google.android.material.datepicker.b picker = this.picker;
        TextInputLayout layout = picker.l;
        String pattern = picker.o;
        Object[] args = new Object[1];
        long timeMillis = this.timeMillis;
        Calendar today = UtcCalendars.todayCalendar();
        Calendar date = UtcCalendars.utcCalendar();
        date.setTimeInMillis(timeMillis);
        String text;
        // Field 1 is Calendar.YEAR, so the short form is chosen only when both UTC calendars fall
        // in the same year.
        if (today.get(1) == date.get(1)) {
            Locale locale = Locale.getDefault();
            // From API 24 the MMMd skeleton gives a month-and-day form directly. Older releases
            // instead edit the locale's medium date pattern in UTC; style 2 is DateFormat.MEDIUM.
            if (Build.VERSION.SDK_INT >= 24) {
                text = UtcCalendars.androidFormat("MMMd", locale).format(new Date(timeMillis));
            } else {
                AtomicReference<TimeSource> timeSourceRef = UtcCalendars.timeSourceRef;
                DateFormat dateInstance = DateFormat.getDateInstance(2, locale);
                dateInstance.setTimeZone(UtcCalendars.timeZone());
                SimpleDateFormat format = (SimpleDateFormat) dateInstance;
                String datePattern = format.toPattern();
                // strip the year and its separators from the locale's medium date pattern
                int yearStart = UtcCalendars.findCharacters(datePattern, "yY", 1, 0);
                if (yearStart < datePattern.length()) {
                    int yearEnd = UtcCalendars.findCharacters(datePattern, "EMd", 1, yearStart);
                    // The matched span is replaced by a single space and the result is trimmed.
                    // The backward search adds a comma to its set only when the forward search
                    // stopped inside the pattern.
                    datePattern = datePattern.replace(datePattern.substring(UtcCalendars.findCharacters(datePattern,
                            yearEnd < datePattern.length() ? "EMd," : "EMd", -1, yearStart) + 1, yearEnd), " ")
                            .trim();
                }
                format.applyPattern(datePattern);
                text = format.format(new Date(timeMillis));
            }
        } else {
            text = DateLabels.withYear(timeMillis);
        }
        args[0] = text;
        // The date label is the only format argument.
        layout.setError(String.format(pattern, args));
        ((DateInputWatcher) this.picker).val$r.onInvalidDate();
    }

}
