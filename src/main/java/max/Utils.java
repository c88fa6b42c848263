package max;

/**
 * Argument checks shared by the stream copies (OutputStreamSink, TimeoutSink) and the zip header
 * code (HeaderEncoder).
 */
public final class Utils {

    /**
     * Throws if [offset, offset + byteCount) does not lie within 0..size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }
}
