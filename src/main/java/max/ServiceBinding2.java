/*
 * Mutable holder for binding to Room's multi-instance invalidation service. It holds the service
 * and callback interfaces, a connection, a tracker, an observer, a connected flag, a state value
 * and a context.
 */
package max;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.concurrent.atomic.AtomicBoolean;
import androidx.room.InvalidationTracker;

public class ServiceBinding2 {
    public androidx.room.IMultiInstanceInvalidationService databaseBuilder;
    public androidx.room.IMultiInstanceInvalidationCallback database;
    public ServiceConnection connection;
    public InvalidationTracker client;
    public AtomicBoolean connected;
    public InvalidationTracker.Observer callback;
    public int state;
    public Context context;
}
