/*
 * Gives each thread its own date format for zero-padded "yyyyMMdd'T'HH:mm:ss" stamps, built on
 * first use, since a DateFormat must not be shared between threads.
 */
package max;

public class CompactDateLocal extends ThreadLocal {
    @Override
    public Object initialValue() {
        return IsoDateFormats.newFormat("yyyyMMdd'T'HH:mm:ss");
    }
}
