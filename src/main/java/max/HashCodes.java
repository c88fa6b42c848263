package max;

/**
 * The steps of a generated hashCode.
 */
public final class HashCodes {
    private HashCodes() {
    }

    /** Adds value's hash to the running hash and multiplies by the factor: (acc + hash) * factor. */
    public static int accumulate(String value, int acc, int factor) {
        return (acc + value.hashCode()) * factor;
    }
}
