package max;

public final class LogHelper3 {

    /**
     * Joins with no separators: "n=", 3 and "ms" log as "n=3ms".
     */
    public static void log(String prefix, long value, String suffix, AppLog2 log2) {
        log2.info(prefix + value + suffix);
    }
}
