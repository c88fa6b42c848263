package max;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior that sets up an {@link OffsetHelper} on its child and applies any pending
 * offset after layout.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public OffsetHelper offsetHelper;

    /**
     * An offset requested before the next layout. It is applied and reset to zero at the end of
     * onLayoutChild.
     */
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        layoutChildSuper(parent, child, layoutDirection);

        // Created on the first layout, because this is where the child is first available.
        if (offsetHelper == null) {
            offsetHelper = new OffsetHelper(child);
        }
        // Record the laid-out position before the offset is applied again
        OffsetHelper helper = offsetHelper;
        helper.layoutTop = helper.view.getTop();
        helper.layoutLeft = helper.view.getLeft();
        // Layout puts the child back at its laid-out position, so the stored offset must be
        // applied again after every layout, or the view jumps.
        offsetHelper.applyOffset();

        // Zero means nothing is pending, so a pending offset of zero cannot be requested this way.
        if (pendingOffset != 0) {
            offsetHelper.setOffset(pendingOffset);
            pendingOffset = 0;
        }

        // Returning true tells CoordinatorLayout the child is already laid out, so it does not lay
        // it out again.
        return true;
    }

    /**
     * Lays the child out through
     * {@link CoordinatorLayout#onLayoutChild(View, int)}.
     *
     * @param parent the parent view that is laying out
     * @param child  the child to lay out
     * @param layoutDirection the layout direction constant
     */
    public void layoutChildSuper(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Returns the helper's current offset, or zero when no helper has been created yet.
     */
    public int getOffset() {
        return offsetHelper != null ? offsetHelper.offset : 0;
    }
}
