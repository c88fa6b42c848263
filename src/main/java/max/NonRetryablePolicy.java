/*
 * Behaves like a supervisor job: a failing child does not cancel this job or its other children.
 */
package max;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

public final class NonRetryablePolicy extends JobImpl {

    public NonRetryablePolicy(Job job) {
        super(job);
    }

    @Override
    public boolean childCancelled(Throwable error) {
        return false;
    }
}
