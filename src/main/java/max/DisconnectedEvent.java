package max;

import android.content.ComponentName;

/** The service connection was lost. Count 2 (index 1). */
public final class DisconnectedEvent implements Countable {
    public DisconnectedEvent(ComponentName componentName) {
    }

    @Override
    public int count() {
        return 2;
    }
}
