package max;

/** Logs a message with an elapsed time in milliseconds appended. */
public final class ElapsedLogHelper {
    private ElapsedLogHelper() {
    }

    public static void log(String message, long elapsedMs, AppLog2 logger) {
        logger.info(message + elapsedMs);
    }
}
