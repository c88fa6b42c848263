/*
 * Binder stub for the location settings callback interface. dispatchTransaction handles code 1: it
 * reads LocationSettingsData and completes the pending task held by the concrete
 * SettingsCallbacksImpl, choosing a result or one of two exceptions from the status. Any other
 * code returns false.
 */
package max;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

/**
 * @see SettingsCallbacks
 */
public abstract class SettingsCallbacksStub extends InterfaceStub implements SettingsCallbacks
{
    public SettingsCallbacksStub()
    {
        // The descriptor string identifies the interface that incoming transactions are matched
        // against.
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        switch (code)
        {
            case 1:
                LocationSettingsData readParcelable = ParcelHelper.readParcelable(data, LocationSettingsData.CREATOR);
                // Subclasses must be SettingsCallbacksImpl, or this cast throws.
                SettingsCallbacksImpl impl = (SettingsCallbacksImpl) this;
                LifecycleLogger r = impl.holder;
                Objects.requireNonNull(r);
                Status status = readParcelable.status;
                PendingTask task;
                // Non-positive status codes count as success. A failing status with a resolution
                // intent becomes a StatusException, and any other failure becomes a ResultStatus.
                if (status.statusCode <= 0)
                {
                    task = (PendingTask) r.pendingTask;
                    task.taskSource.setResult(new ResultHolder(readParcelable));
                }
                else if (status.pendingIntent != null)
                {
                    task = (PendingTask) r.pendingTask;
                    task.setException(new StatusException(status));
                }
                else
                {
                    task = (PendingTask) r.pendingTask;
                    task.setException(new ResultStatus(status));
                }
                // Clearing the holder makes a second callback for the same request fail at
                // requireNonNull instead of completing the task twice.
                impl.holder = null;
                return true;
            default:
                // Returning false reports the transaction code as unhandled.
                return false;
        }
    }
}
