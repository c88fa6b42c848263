/*
 * WorkManager constraint controller for work whose required network type is METERED, fed by the
 * shared network state tracker. isValid returns true when the device is disconnected or, from API
 * 26, when it is connected to a network that is not metered.
 */
package max;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.Logger;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.NetworkStateTracker;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class MeteredNetworkController extends ConstraintController {

    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public MeteredNetworkController(Context context, TaskExecutor taskExecutor) {
        super((NetworkStateTracker) CallTable.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean matchesWorkSpec(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean isValid(Object o) {
        NetworkState networkState = (NetworkState) o;
        // The metered flag is ignored before API 26, so only a missing connection yields true
        // there.
        if (Build.VERSION.SDK_INT < 26) {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.connected;
        }
        return !networkState.connected || !networkState.metered;
    }
}
