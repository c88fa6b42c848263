package max;

/**
 * The long-poll timeout that a Comet poll asks the server to hold its request for, found by trial:
 * a poll that the server ends empty after the whole timeout lengthens it, a poll whose connection
 * fails while waiting shortens it (some networks drop idle connections sooner).
 */
public final class CometConfig {
    public static final long MIN_TIMEOUT_MS = 10000L;
    public static final long MAX_TIMEOUT_MS = 60000L;
    public static final long STEP_MS = 10000L;

    public long timeout = 30000L;

    public synchronized void onServerTimeout() {
        timeout = Math.min(timeout + STEP_MS, MAX_TIMEOUT_MS);
    }

    public synchronized void onFailure() {
        timeout = Math.max(timeout - STEP_MS, MIN_TIMEOUT_MS);
    }
}
