/*
 * Adds to the AndroidX nested-scrolling parent contract the onNestedScroll variant that also takes
 * a consumed array.
 */
package max;

import androidx.core.view.NestedScrollingParent2;

import android.view.View;

public interface NestedScrollListener extends NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
