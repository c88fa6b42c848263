package max;

/**
 * A switch over an enum met a value it has no case for; value is the unhandled ordinal.
 */
public final class UnhandledCaseException extends IllegalStateException {
    public final int value;

    public UnhandledCaseException(int value) {
        super("Unhandled case: " + value);
        this.value = value;
    }
}
