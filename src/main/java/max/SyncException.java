/*
 * Checked exception that has only the implicit no-argument constructor, so it carries no message.
 */
package max;

public final class SyncException extends Exception {
}
