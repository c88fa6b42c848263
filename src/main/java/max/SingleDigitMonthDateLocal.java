/*
 * Per-thread date format for the "yyyyMd'T'HH:mm:ss" pattern, built on first use in each thread.
 */
package max;

public class SingleDigitMonthDateLocal extends ThreadLocal {
    @Override
    public Object initialValue() {
        return IsoDateFormats.newFormat("yyyyMd'T'HH:mm:ss");
    }
}
