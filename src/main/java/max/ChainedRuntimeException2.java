package max;

/**
 * Unchecked exception that keeps both a message and the underlying cause.
 */
public final class ChainedRuntimeException2 extends RuntimeException {
    public ChainedRuntimeException2(String str, Throwable th) {
        super(str, th);
    }
}
