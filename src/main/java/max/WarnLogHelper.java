package max;

/** Logs a three-part message, joined with no separator, at warning level. */
public final class WarnLogHelper {
    private WarnLogHelper() {
    }

    public static void log(String prefix, String value, String suffix, AppLog2 appLog) {
        appLog.warn(prefix + value + suffix);
    }

    public static void warn(String prefix, String value, String suffix, AppLog2 appLog) {
        appLog.warn(prefix + value + suffix);
    }
}
