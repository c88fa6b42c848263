/*
 * Constraint controller over the boolean tracker that CallTable.create builds for the context. A
 * work spec falls under it when its constraints' listener flag is set, and a tracked false value
 * counts as a rejection.
 */
package max;

import android.content.Context;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

public class BooleanFlagFilter extends ConstraintController<Boolean> {
    public BooleanFlagFilter(Context context, TrackerContext vn) {
        super((ConstraintTracker<Boolean>) CallTable.create(context, vn).tracker);
    }

    @Override
    public boolean matchesWorkSpec(WorkSpec workSpec) {
        Constraints constraints = workSpec.constraints;
        return constraints.listener;
    }

    @Override
    public boolean rejects(Object obj) {
        boolean z = ((Boolean) obj).booleanValue();
        return !z;
    }
}
