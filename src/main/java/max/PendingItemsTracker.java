package max;

import java.util.ArrayList;
import java.util.List;

/**
 * The call log items that the user has not looked at yet (for the call log tab's badge). While the
 * tracker is active its state is an ActiveState holding the items; otherwise (as it starts) it is
 * Idle and counts nothing. One shared instance (the Koin single).
 */
public final class PendingItemsTracker implements StateHolder {
    public volatile StateHolder.State state = Idle.INSTANCE;

    public static final class Idle implements StateHolder.State {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    /** Readers lock items while they read it. */
    public static final class ActiveState implements StateHolder.State {
        public final List<Object> items = new ArrayList<>();
    }
}
