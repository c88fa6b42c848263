/*
 * Tracks failures to work out a retry delay. recordFailure and recordSoftFailure raise counters,
 * and five soft failures count as one real failure. nextBackoffMillis turns the failure count into
 * a wait, and reset clears both counters. skipNextBackoff makes the next delay query return zero
 * once. recordFailure sets the failed flag and the reason, and reset does not clear them.
 */
package max;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class BackoffState {
    public static final AppLog2 LOG = new AppLog2(BackoffState.class);
    public int failureCount;
    public boolean skipNext;
    public int softFailureCount;
    public String failureReason;
    public boolean failed;

    public final boolean isFailed() {
        return this.failed;
    }

    public final void setFailed(boolean failed) {
        this.failed = failed;
    }

    public final void recordFailure(String description) {
        Intrinsics.checkNotNullParameter(description, "description");
        this.failureCount++;
        MessageLogger3.log("Increment failure count because '", description, "'", LOG);
        this.failureReason = description;
        this.failed = true;
    }

    public final String getFailureReason() {
        return this.failureReason;
    }

    public final void skipNextBackoff() {
        Objects.requireNonNull(LOG);
        this.skipNext = true;
    }

    /**
     * Returns 0 when there are no failures or a skip is pending, and -1 once more than ten
     * failures have been recorded. Otherwise it returns 30 s doubled per failure: a count of 3
     * gives 1 << 2 = 4, so 120000 ms, and counts 5 through 10 all give 1 << 4 = 16, so 480000 ms.
     */
    public final long nextBackoffMillis() {
        // The skip is used up even when the count is zero, so it affects exactly one call.
        if (this.skipNext) {
            this.skipNext = false;
            return 0;
        }
        int count = this.failureCount;
        if (count == 0) {
            return 0;
        }
        if (count > 10) {
            return -1;
        }
        // Doubles per failure, capped at 16 x 30 seconds
        int multiplier = 1 << (count > 5 ? 4 : count - 1);
        return 30000L * ((long) multiplier);
    }

    public final void reset() {
        AppLog2 appLog2 = LOG;
        Objects.requireNonNull(appLog2);
        if (this.failureCount > 0) {
            appLog2.warn("Reset failure count");
        }
        this.failureCount = 0;
        this.softFailureCount = 0;
    }

    public final void recordSoftFailure(String description) {
        Intrinsics.checkNotNullParameter(description, "description");
        AppLog2 appLog2 = LOG;
        Objects.requireNonNull(appLog2);
        int count = this.softFailureCount + 1;
        this.softFailureCount = count;
        if (count >= 5) {
            appLog2.warn("Too many soft backoffs, bumping the real backoff count");
            recordFailure(description);
            // Restarting the soft counter means another five soft failures are needed before the
            // real count rises again.
            this.softFailureCount = 0;
        }
    }
}
