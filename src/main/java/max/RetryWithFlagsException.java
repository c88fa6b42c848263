package max;

/**
 * The request failed, and the work loop carries on with newFlags added to its flags.
 */
public class RetryWithFlagsException extends VVMException {
    public final long newFlags;

    public RetryWithFlagsException(long newFlags) {
        this.newFlags = newFlags;
    }
}
