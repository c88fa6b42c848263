package max;

/** Logs a message made of a text and the value that follows it. */
public final class LogFormat {
    private LogFormat() {
    }

    public static void info(String text, Object value, AppLog2 log) {
        log.info(text + value);
    }

    public static void info(String text, Object value, String suffix, AppLog2 log) {
        log.info(text + value + suffix);
    }
}
