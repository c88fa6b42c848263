package max;

import android.widget.AdapterView;

import java.util.Collection;

/**
 * Detaches list views from their adapters when their screen is destroyed, so the views no longer
 * hold the adapters (and the cursors behind them).
 */
public final class ViewCleaner {
    public static void clear(Collection<? extends AdapterView<?>> views) {
        for (AdapterView<?> view : views) {
            view.setAdapter(null);
        }
        views.clear();
    }
}
