/*
 * Work constraint for the not-roaming network type. It applies to work specs that require that
 * type, and isConstrained reads the network state that comes from the tracker held by CallTable.
 */
package max;

import android.content.Context;
import android.os.Build;

public class NotRoamingConstraintController extends ConstraintController {
    public static final String TAG = WorkLogger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NotRoamingConstraintController(Context context, WorkTaskExecutor taskExecutor) {
        super((NetworkStateMonitor) CallTable.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == androidx.work.NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(Object o) {
        NetworkStateInfo state = (NetworkStateInfo) o;
        boolean constrained;
        // Below API 24 roaming is not checked, so a connected roaming network still lets the work
        // run. From API 24, either a missing connection or roaming holds the work back.
        if (Build.VERSION.SDK_INT < 24) {
            WorkLogger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            constrained = !state.connected;
        } else {
            constrained = !state.connected || !state.notRoaming;
        }

        return constrained;
    }
}
