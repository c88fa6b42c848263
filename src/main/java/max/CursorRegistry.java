package max;

import android.database.Cursor;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The message list cursors handed out to the screens, held weakly, so that the ones still open
 * can be counted.
 */
public final class CursorRegistry {
    public static final CursorRegistry INSTANCE = new CursorRegistry();
    public static final AppLog2 LOG = new AppLog2(CursorRegistry.class);

    public final Set<Cursor> cursors = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public final void register(Cursor cursor) {
        cursors.add(cursor);
        int open = 0;
        synchronized (cursors) {
            for (Cursor c : cursors) {
                if (!c.isClosed()) {
                    open++;
                }
            }
        }
        LOG.info("Open message cursors: " + open);
    }
}
