/*
 * Combines seven constraint controllers so a work scheduler can ask whether a given work item may
 * run, and keeps the controllers subscribed to the current set of work specs. One lock guards all
 * three public methods, so replacing specs, resetting and querying never interleave on controller
 * state.
 */
package max;

import android.content.Context;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.Logger;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.constraints.WorkConstraintsCallback;

public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final WorkConstraintsCallback tracker;
    public final ConstraintController[] constraintControllers;
    public final Object lock;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback tracker) {
        Context appContext = context.getApplicationContext();
        this.tracker = tracker;
        // Each controller gets the application context rather than the context passed in.
        this.constraintControllers = new ConstraintController[]{new BatteryChargingController(appContext, taskExecutor), new BooleanFlagFilter(appContext, taskExecutor), new StorageNotLowController(appContext, taskExecutor), new BatteryNotLowController(appContext, taskExecutor), new IdleController(appContext, taskExecutor), new NotRoamingConstraintController(appContext, taskExecutor), new MeteredNetworkController(appContext, taskExecutor)};
        this.lock = new Object();
    }

    /**
     * Runs in three passes. It detaches this tracker from each subscribed controller, passing the
     * current value with a null listener, then gives every controller the new specs, then
     * reattaches this tracker and pushes each current value to it. Detaching first means
     * updateConstraints runs while no controller points at this tracker.
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                if (controller.listener != null) {
                    controller.listener = null;
                    controller.notifyListener(null, controller.currentValue);
                }
            }
            for (ConstraintController controller2 : this.constraintControllers) {
                controller2.updateConstraints(workSpecs);
            }
            for (ConstraintController controller3 : this.constraintControllers) {
                if (controller3.listener != this) {
                    controller3.listener = this;
                    controller3.notifyListener(this, controller3.currentValue);
                }
            }
        }
    }

    /**
     * Only controllers that were tracking some ids are cleared and reported to their own tracker,
     * so empty controllers raise no change callback.
     */
    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController constraintController : this.constraintControllers) {
                if (!constraintController.matchingIds.isEmpty()) {
                    constraintController.matchingIds.clear();
                    constraintController.tracker.onConstraintChanged(constraintController);
                }
            }
        }
    }

    // Returns false as soon as any controller constrains the given work
    public boolean areAllConstraintsMet(String workSpecId) {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                Object currentValue = controller.currentValue;
                // A controller with no value yet never blocks work; blocking needs a non-null
                // constrained value and the id among that controller's matching ids.
                if (currentValue != null && controller.isConstrained(currentValue) && controller.matchingIds.contains(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }
}
