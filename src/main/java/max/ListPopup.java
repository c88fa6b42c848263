/*
 * Minimal contract for a popup list that can be shown, dismissed and queried, and that exposes its
 * ListView.
 */
package max;

import android.widget.ListView;

public interface ListPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
