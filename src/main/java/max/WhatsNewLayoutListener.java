package max;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.whatsnew.frontend.WhatsNewActivity;

/**
 * Listens for when the layout is complete and, if the content can scroll, pads the bottom of
 * the features list by the height of the button bar.
 */
public final class WhatsNewLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WhatsNewActivity activity;

    public WhatsNewLayoutListener(WhatsNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs only once: it unregisters itself before changing padding, because the padding change
     * and requestLayout cause another layout pass that would call it again.
     */
    @Override
    public void onGlobalLayout() {
        ((ScrollView)activity.findViewById(R.id.scrollContainer))
            .getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Direction 1 asks whether the content can still scroll down; if it cannot, no padding is
        // added.
        if (((ScrollView)activity.findViewById(R.id.scrollContainer)).canScrollVertically(1)) {
            // The measured height is valid because layout has finished. Padding by it lets the
            // last feature scroll clear of the button bar.
            final int paddingBottom = ((LinearLayout)activity.findViewById(R.id.buttonContainer))
                .getMeasuredHeight();
            ((LinearLayout)activity.findViewById(R.id.featuresContainer))
                .setPadding(0, 0, 0, paddingBottom);
            ((LinearLayout)activity.findViewById(R.id.featuresContainer)).requestLayout();
        }
    }
}
