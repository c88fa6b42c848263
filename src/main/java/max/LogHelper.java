package max;

public final class LogHelper {

    /** Concatenates the given inputs and logs the resulting string. */
    public static void logConcatenated(String segment1, String segment2, AppLog2 logger) {
        // A null segment appears in the output as the text "null".
        logger.logUserAction(segment1 + segment2);
    }

    /** Logs the message with the number appended, at debug level. */
    public static void debugWithInt(String message, int value, AppLog2 logger) {
        logger.debug(message + value);
    }

    /**
     * The boolean is appended straight after the message, with no separator.
     */
    public static void log(String logMsg, boolean booleanVal, AppLog2 appLog){
        appLog.debug(logMsg+booleanVal);
    }

    /**
     * Joins with no separators: "n=", 3 and "ms" log as "n=3ms".
     */
    public static void log(String prefix, long value, String suffix, AppLog2 log2) {
        log2.info(prefix + value + suffix);
    }
}
