package max;

/**
 * Job wrapper that reports every error as not retryable.
 */
public final class NonRetryablePolicy extends JobBase {

    public NonRetryablePolicy(Job job) {
        super(job);
    }

    @Override
    public boolean isRetryable(Throwable error) {
        return false;
    }
}
