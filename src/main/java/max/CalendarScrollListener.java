/*
 * Keeps a calendar month label in step with scrolling. Each scroll step takes the item at the edge
 * the list is moving toward, updates the layout manager's state and the button text from it, and
 * reads the label aloud once scrolling stops.
 */
package max;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {
  public final MaterialButton monthButton;
  public final com.google.android.material.datepicker.i adapter;
  public final com.google.android.material.datepicker.d layoutManager;

  public CalendarScrollListener(com.google.android.material.datepicker.d layoutManager,
      com.google.android.material.datepicker.i adapter,
      MaterialButton monthButton) {
    this.layoutManager = layoutManager;
    this.adapter = adapter;
    this.monthButton = monthButton;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // The label is announced only when scrolling settles to idle, not on every scroll step.
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      recyclerView.announceForAccessibility(monthButton.getText());
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // A leftward scroll (dx < 0) uses the first visible item and any other scroll uses the last.
    // The label therefore follows the month coming into view.
    int itemPos =
        dx < 0 ? layoutManager.n0().findFirstVisibleItemPosition() : layoutManager.n0()
            .findLastVisibleItemPosition();
    layoutManager.p = adapter.h(itemPos);
    monthButton.setText(adapter.b.l.p(itemPos).n(adapter.a));
  }
}
