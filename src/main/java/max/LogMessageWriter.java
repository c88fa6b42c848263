package max;

/** Logs a message built in parts, with its last part. */
public final class LogMessageWriter {
    private LogMessageWriter() {
    }

    public static void log(StringBuilder message, String last, AppLog2 log) {
        log.info(message.append(last).toString());
    }
}
