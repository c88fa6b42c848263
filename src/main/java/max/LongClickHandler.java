/*
 * A shared long-click listener that returns false, so the long click is never consumed.
 */
package max;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    public static final LongClickHandler INSTANCE = new LongClickHandler();

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        return false;
    }
}
