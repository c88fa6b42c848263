package max;

/** Logs a message made of parts joined with no separator, so callers include their own spacing. */
public final class MessageLogger3 {

    public static void log(String message, Object detail, AppLog2 log) {
        log.logConcatenated(message, detail);
    }

    public static void log(String message, Object detail, Object more, AppLog2 log) {
        log.logConcatenated(message, detail, more);
    }

    public static void log(String message, Object detail, Object more, Object last, AppLog2 log) {
        log.logConcatenated(message, detail, more, last);
    }

    /** The same message at info level, under the name some callers use. */
    public static void info(String message, Object detail, AppLog2 log) {
        log(message, detail, log);
    }

    public static void logConcatenated(String message, Object detail, AppLog2 log) {
        log(message, detail, log);
    }
}
