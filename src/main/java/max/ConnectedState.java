package max;

import android.content.ComponentName;
import android.os.IBinder;

/** The service connection came up: the service's name and its binder. Count 1 (index 0). */
public final class ConnectedState implements Countable {
    public final ComponentName componentName;
    public final IBinder binder;

    public ConnectedState(ComponentName componentName, IBinder binder) {
        this.componentName = componentName;
        this.binder = binder;
    }

    @Override
    public int count() {
        return 1;
    }
}
