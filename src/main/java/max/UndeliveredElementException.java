/*
 * An unchecked exception that carries the given message and cause.
 */
package max;

public final class UndeliveredElementException extends RuntimeException {
    public UndeliveredElementException(String str, Throwable th) {
        super(str, th);
    }
}
