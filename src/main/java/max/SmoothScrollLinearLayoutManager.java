/*
 * Linear layout manager whose smooth scrolls use a LinearSmoothScroller set to a fixed physical
 * speed; all other behaviour is inherited.
 */
package max;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A subclass of {@link LinearLayoutManager} that overrides the smoothScrollToPosition method so
 * that smooth scrolling runs at 100 milliseconds per inch.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: 100 ms per inch divided by pixels per
                        // inch. On a 160 dpi screen each pixel takes 0.625 ms, so 800 pixels
                        // scroll in 500 ms. Denser screens spend less time per pixel, which keeps
                        // the speed per inch the same.
                        return 100f / displayMetrics.densityDpi;
                    }
                };

        // The target must be set before the scroller starts, because it is what the scroller moves
        // toward.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
