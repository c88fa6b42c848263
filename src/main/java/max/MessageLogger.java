/*
 * Logs a user action: the message with the count appended.
 */
package max;

public final class MessageLogger {

	public static void log(String message, int paramCount, AppLog2 logger) {
		logger.logUserAction(message + paramCount);
	}
}
