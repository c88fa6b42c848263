package max;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date steps of the password expiry check. The password change date is stored with formatDate
 * and read back with parseDate, in one fixed format.
 */
public final class DateHelper {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    /** Null for an empty or unparsable string. */
    public Date parseDate(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public String formatDate(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    public Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /** True once the expiry date has been reached; a null date never expires. */
    public boolean isExpired(Date expiryDate) {
        return expiryDate != null && !new Date().before(expiryDate);
    }

    public long toEpochMillis(Date date) {
        return date.getTime();
    }
}
