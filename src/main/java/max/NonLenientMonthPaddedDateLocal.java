/*
 * Per-thread strict format for "yyyyMMd'T'HH:mm:ss". Non-lenient parsing rejects impossible field
 * values instead of carrying them into the next unit.
 */
package max;

import java.text.DateFormat;

public class NonLenientMonthPaddedDateLocal extends ThreadLocal {
    @Override
    public Object initialValue() {
        DateFormat format = IsoDateFormats.newFormat("yyyyMMd'T'HH:mm:ss");
        format.setLenient(false);
        return format;
    }
}
