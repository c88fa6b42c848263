/*
 * Logs a message joined to its prefix as one info entry on the given log.
 */
package max;

public final class CallToneLog {
    public static void log(String prefix, String message, AppLog2 log) {
        log.info(prefix + message);
    }
}
