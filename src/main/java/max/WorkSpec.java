/*
 * Describes one unit of background work: its identity and state, input and output data, delays,
 * periodic interval and flex, constraints, retry backoff and expedited settings.
 * calculateNextRunTime combines these fields to decide when the work should run next. equals and
 * hashCode cover every field, so two specs match only when all their settings agree. A copy
 * constructor duplicates a spec, creating new Data and Constraints objects from the source's.
 */
package max;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.Logger;
import androidx.work.WorkInfo;

/**
 * WorkSpec stores all of the parameters of a work request in a single object.
 */
public final class WorkSpec {

    /**
     * Logger tag built with WorkManager's prefix.
     */
    public static final String TAG = Logger.tagWithPrefix("WorkSpec");

    public String id;

    /**
     * New specs start ENQUEUED; calculateNextRunTime applies backoff only in this state.
     */
    public WorkInfo.State state = WorkInfo.State.ENQUEUED;

    public String workerClassName;

    /**
     * May be null; equals and hashCode handle null explicitly.
     */
    public String inputMergerClassName;

    public Data inputData;

    public Data outputData;

    /** The initial delay of the work. */
    public long initialDelay;

    /** The repeat interval; zero for work that is not periodic. */
    public long intervalDuration;

    /** The flex interval of periodic work. */
    public long flexDuration;

    public Constraints constraints;

    /** The current run attempt count. */
    public int runAttemptCount;

    public BackoffPolicy backoffPolicy;

    /** The backoff delay in milliseconds. */
    public long backoffDelayDuration;

    /** The timestamp in millis based from epoch when the period starts. */
    public long periodStartTime;

    /**
     * Kept in equals and hashCode but not read by calculateNextRunTime.
     */
    public long lastEnqueueTime;

    /**
     * Starts at -1 in both constructors until another value is assigned.
     */
    public long scheduleRequestedAt;

    public boolean expedited;

    public OutOfQuotaPolicy outOfQuotaPolicy;

    /**
     * Sets the defaults before the id and class name: empty data, no constraints, exponential
     * backoff of 30000 ms, and non-expedited handling when out of quota.
     */
    public WorkSpec(String id, String workerClassName) {
        inputData = Data.EMPTY;
        outputData = Data.EMPTY;
        constraints = Constraints.NONE;
        backoffPolicy = BackoffPolicy.EXPONENTIAL;
        backoffDelayDuration = 30000L;
        scheduleRequestedAt = -1;
        outOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        this.id = id;
        this.workerClassName = workerClassName;
    }

    /**
     * @return {@code true} if this unit of work is periodic.
     */
    public boolean isPeriodic() {
        // Any nonzero interval counts as periodic, negative values included.
        return intervalDuration != 0;
    }

    /**
     * @return Whether the {@link WorkSpec} has non-default constraints set on it.
     */
    public boolean hasConstraints() {
        // Compares against the shared Constraints.NONE by equals, so a separate but equal instance
        // counts as no constraints.
        return !Constraints.NONE.equals(constraints);
    }

    /**
     * @return The next run time in millis for the {@link WorkSpec}.
     */
    public long calculateNextRunTime() {
        long currentTimeMillis;
        // Backoff applies only to enqueued work that has already been attempted; a first attempt
        // (count 0) falls through to the periodic or one-time rules.
        if ((state == WorkInfo.State.ENQUEUED) && (runAttemptCount > 0)) {
            // Linear backoff multiplies the delay by the attempt count, while exponential doubles
            // it for each attempt after the first. With 30000 ms and 3 attempts, linear gives
            // 90000 and exponential gives 30000 × 2² = 120000.
            long delay = (backoffPolicy == BackoffPolicy.LINEAR ?
                    backoffDelayDuration * runAttemptCount :
                    (long) Math.scalb(backoffDelayDuration, (runAttemptCount - 1)));
            // The delay is capped at 18000000 ms, five hours, counted from periodStartTime.
            return periodStartTime + Math.min(18000000L, delay);
        } else if (isPeriodic()) {
            currentTimeMillis = System.currentTimeMillis();
            // A periodStartTime of 0 means the first period has not started, so the run is based
            // on now plus the initial delay.
            long nextRun = (periodStartTime == 0L ? currentTimeMillis + initialDelay : periodStartTime);
            // With a flex window, the first run lands at the flex window's start: interval 900000,
            // flex 300000 and initial delay 0 give now + 600000. Later runs land at
            // periodStartTime + interval.
            if (flexDuration != intervalDuration) {
                return nextRun + intervalDuration + (periodStartTime == 0L ? -1 * flexDuration : 0);
            } else {
                // Without flex, the first run is now plus the initial delay, and later runs are
                // one full interval after periodStartTime.
                return nextRun + (periodStartTime != 0 ? intervalDuration : 0);
            }
        } else {
            // One-time work waits initialDelay from periodStartTime, or from now if that is still
            // 0.
            currentTimeMillis = (periodStartTime == 0L ? System.currentTimeMillis() : periodStartTime);
            return currentTimeMillis + initialDelay;
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class comparison, so a subclass never equals a WorkSpec; the class is final in any
        // case.
        if (o == null || WorkSpec.class != o.getClass())
            return false;
        WorkSpec workSpec = (WorkSpec)o;
        if (initialDelay != workSpec.initialDelay)
            return false;
        if (intervalDuration != workSpec.intervalDuration)
            return false;
        if (flexDuration != workSpec.flexDuration)
            return false;
        if (runAttemptCount != workSpec.runAttemptCount)
            return false;
        if (backoffDelayDuration != workSpec.backoffDelayDuration)
            return false;
        if (periodStartTime != workSpec.periodStartTime)
            return false;
        if (this.lastEnqueueTime != workSpec.lastEnqueueTime)
            return false;
        if (scheduleRequestedAt != workSpec.scheduleRequestedAt)
            return false;
        if (expedited != workSpec.expedited)
            return false;
        // Assumes id and workerClassName are non-null; the nullable merger name is compared
        // separately below.
        if (!this.id.equals(workSpec.id))
            return false;
        if (this.state != workSpec.state)
            return false;
        if (!this.workerClassName.equals(workSpec.workerClassName))
            return false;
        if (this.inputMergerClassName != null) {
            if (!this.inputMergerClassName.equals(workSpec.inputMergerClassName))
                return false;
        } else if (workSpec.inputMergerClassName != null) {
            return false;
        }
        if (!this.outputData.equals(workSpec.outputData))
            return false;
        if (!this.inputData.equals(workSpec.inputData))
            return false;
        if (!this.constraints.equals(workSpec.constraints))
            return false;
        if (this.backoffPolicy != workSpec.backoffPolicy)
            return false;
        if (this.outOfQuotaPolicy != workSpec.outOfQuotaPolicy)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal specs hash alike; each long is
        // folded to an int by XOR of its two halves.
        int result = this.id.hashCode();
        result = result * 31 + this.state.hashCode();
        result = result * 31 + this.workerClassName.hashCode();
        result = result * 31 + (this.inputMergerClassName != null ? this.inputMergerClassName.hashCode() : 0);
        result = result * 31 + this.outputData.hashCode();
        result = result * 31 + this.inputData.hashCode();
        result = result * 31 + (int)(this.initialDelay ^ this.initialDelay >>> 32L);
        result = result * 31 + (int)(this.intervalDuration ^ this.intervalDuration >>> 32L);
        result = result * 31 + (int)(this.flexDuration ^ this.flexDuration >>> 32L);
        result = result * 31 + this.constraints.hashCode();
        result = result * 31 + this.runAttemptCount;
        result = result * 31 + this.backoffPolicy.hashCode();
        result = result * 31 + (int)(this.backoffDelayDuration ^ this.backoffDelayDuration >>> 32L);
        result = result * 31 + (int)(this.periodStartTime ^ this.periodStartTime >>> 32L);
        result = result * 31 + (int)(this.lastEnqueueTime ^ this.lastEnqueueTime >>> 32L);
        result = result * 31 + (int)(this.scheduleRequestedAt ^ this.scheduleRequestedAt >>> 32L);
        result = result * 31 + (this.expedited ? 1 : 0);
        result = result * 31 + this.outOfQuotaPolicy.hashCode();
        return result;
    }
    
    @Override
    public String toString() {
        // Prints only the id, for example {WorkSpec: abc}.
        return (new StringBuilder("{WorkSpec: "))
                    .append(this.id).append("}").toString();
    }

    /**
     * A pair of a work id and its state.
     */
    public static class WorkInfoPair {
        public String id;

        public WorkInfo.State state;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Uses instanceof, so unlike WorkSpec, a subclass instance can be equal.
            if (!(o instanceof WorkInfoPair)) {
                return false;
            }

            WorkInfoPair that = (WorkInfoPair) o;
            if (state != that.state) {
                return false;
            }

            // The fields are public and may be null; a null id makes equals and hashCode throw,
            // and a null state makes hashCode throw.
            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + state.hashCode();
            return result;
        }
    }

    /**
     * Copy constructor: the defaults are assigned first and then overwritten by every field of
     * other.
     */
    public WorkSpec(WorkSpec other) {
        inputData = Data.EMPTY;
        outputData = Data.EMPTY;
        constraints = Constraints.NONE;
        backoffPolicy = BackoffPolicy.EXPONENTIAL;
        backoffDelayDuration = 30000L;
        scheduleRequestedAt = -1;
        outOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        id = other.id;
        workerClassName = other.workerClassName;
        state = other.state;
        inputMergerClassName = other.inputMergerClassName;
        // Data and Constraints are rebuilt through their copy constructors, while strings and
        // enums are shared as they are.
        outputData = new Data(other.outputData);
        inputData = new Data(other.inputData);
        initialDelay = other.initialDelay;
        intervalDuration = other.intervalDuration;
        flexDuration = other.flexDuration;
        constraints = new Constraints(other.constraints);
        runAttemptCount = other.runAttemptCount;
        backoffPolicy = other.backoffPolicy;
        backoffDelayDuration = other.backoffDelayDuration;
        periodStartTime = other.periodStartTime;
        lastEnqueueTime = other.lastEnqueueTime;
        scheduleRequestedAt = other.scheduleRequestedAt;
        expedited = other.expedited;
        outOfQuotaPolicy = other.outOfQuotaPolicy;
    }
}
