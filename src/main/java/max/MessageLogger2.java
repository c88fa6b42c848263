/*
 * Writes the four strings joined with no separator as a single info log line.
 */
package max;

public final class MessageLogger2 {
    public static void log(String loggingTag, String operationName, String orderMailboxId, String callId, AppLog2 log) {
        log.info(loggingTag + operationName + orderMailboxId + callId);
    }
}
