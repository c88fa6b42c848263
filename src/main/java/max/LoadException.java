/*
 * Extends Error, so catch blocks for Exception do not intercept it.
 */
package max;

public final class LoadException extends Error {
	public LoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
