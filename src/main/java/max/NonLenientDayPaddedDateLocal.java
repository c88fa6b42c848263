/*
 * Per-thread strict format for "yyyyMdd'T'HH:mm:ss". With leniency off, parsing rejects
 * out-of-range fields instead of rolling them over.
 */
package max;

import java.text.DateFormat;

public class NonLenientDayPaddedDateLocal extends ThreadLocal {
    @Override
    public Object initialValue() {
        DateFormat format = IsoDateFormats.newFormat("yyyyMdd'T'HH:mm:ss");
        format.setLenient(false);
        return format;
    }
}
