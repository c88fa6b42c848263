/*
 * Checked exception with no fields or message of its own.
 */
package max;

public final class PlayerException extends Exception {
}
