/*
 * A callback node bound to a CoroutineJob that, when run, detaches itself from the job's state.
 * isActive always reports true and asActive always returns null. The job field must be set before
 * getJob, run or toString is called.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractJobNode extends Logger2 implements ActionCallback, FlaggedState {
    public CoroutineJob job;

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public AlwaysActiveState asActive() {
        return null;
    }

    public final CoroutineJob getJob() {
        CoroutineJob job = this.job;
        if (job != null) {
            return job;
        }
        // throwUninitializedProperty always throws, so the throw after it is never reached.
        Intrinsics.throwUninitializedProperty("job");
        throw null;
    }

    @Override
    public void run() {
        CoroutineJob job2 = getJob();
        Object state;
        // The loop ends when the state is another node, or when the compare-and-set swaps this
        // node for EMPTY_ACTIVE. It repeats only if that swap loses a race.
        do {
            state = job2.getState();
            if (!(state instanceof AbstractJobNode)) {
                // The job keeps its nodes in a list: unlink this node from it
                if (state instanceof FlaggedState && ((FlaggedState) state).asActive() != null) {
                    remove();
                }
                return;
            }
        } while (state == this && !CoroutineJob.STATE_UPDATER.compareAndSet(job2, state, JobStates.EMPTY_ACTIVE));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + ObjectUtils.getHexAddress(this) + "[job@" + ObjectUtils.getHexAddress(getJob()) + "]";
    }
}
