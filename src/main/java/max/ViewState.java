/*
 * Pairs a view with a pending flag and a counter, which start at false and 0. The cast in the
 * constructor requires the widget to be a View.
 */
package max;

import android.view.View;

public final class ViewState {
    public final View view;
    public boolean pending;
    public int count;

    public ViewState(StatefulView widget) {
        this.pending = false;
        this.count = 0;
        this.view = (View) widget;
    }
}
