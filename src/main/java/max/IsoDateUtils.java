/*
 * Converts between Date and UTC timestamp text with millisecond precision, raising a JSONException
 * for null input or for text that does not parse.
 */
package max;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;

public final class IsoDateUtils {
    /**
     * One SimpleDateFormat per thread, since that class keeps mutable state; the Z is a quoted
     * literal, so UTC is forced through setTimeZone rather than read from the text.
     */
    public static final ThreadLocal<DateFormat> ISO_UTC_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat;
        }
    };

    public static Date parseIsoDate(String text) throws JSONException {
        if (text != null) {
            try {
                return ISO_UTC_FORMAT.get().parse(text);
            } catch (ParseException e) {
                // Only the parse error's message is carried over into the JSONException.
                throw new JSONException(e.getMessage());
            }
        } else {
            throw new JSONException("date cannot be null");
        }
    }

    public static String formatIsoDate(Date date) throws JSONException {
        if (date != null) {
            return ISO_UTC_FORMAT.get().format(date);
        }
        throw new JSONException("date cannot be null");
    }
}
