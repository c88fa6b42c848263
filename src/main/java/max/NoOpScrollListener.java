/*
 * NestedScrollView scroll listener that ignores its constructor argument and every scroll change
 * it receives.
 */
package max;

import androidx.core.widget.NestedScrollView;

public class NoOpScrollListener implements NestedScrollView.OnScrollChangeListener {

    public NoOpScrollListener(ScrollTarget scrollTarget) {

    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
}
