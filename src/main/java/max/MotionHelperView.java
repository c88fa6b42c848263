/*
 * Constraint helper that also registers as a motion-layout transition listener. At init it reads
 * two boolean style attributes; the transition callbacks have empty bodies. setProgress stores the
 * value. When the helper references ids, it resolves them against the parent ConstraintLayout into
 * mViews, which it also publishes as helperViews; otherwise it iterates over the parent's
 * children.
 */
package max;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

@SuppressWarnings("unused")
public class MotionHelperView extends ConstraintHelper implements MotionLayout.TransitionListener {
    protected MotionHelperView() { super(null); }

    public boolean reverseEnabled;
    public boolean fillEnabled;
    public float progress;
    public View[] helperViews;

    public float getProgress() {
        return this.progress;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, MotionStyleables.MotionHelper);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                // Styleable index 1 sets reverseEnabled and index 0 sets fillEnabled; other
                // indexes are ignored, and an attribute without a value keeps the field's current
                // value.
                if (attr == 1) {
                    reverseEnabled = a.getBoolean(attr, reverseEnabled);
                } else if (attr == 0) {
                    fillEnabled = a.getBoolean(attr, fillEnabled);
                }
            }
            // After recycle the TypedArray returns to the pool and must not be read again.
            a.recycle();
        }

    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {}

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {}

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {}

    public void setProgress(float progress) {
        this.progress = progress;
        // mCount is the number of referenced ids; zero takes the child-scan path below.
        if (mCount > 0) {
            // The cast throws ClassCastException if the helper sits in any other kind of parent.
            ConstraintLayout layout = (ConstraintLayout) getParent();

            // The array is reallocated only when the count changes; with 3 ids a length-3 array is
            // reused on later calls.
            if (mViews == null || mViews.length != (this.mCount)) {
                this.mViews = new View[this.mCount];
            }

            for (int i = 0; i < this.mCount; i++) {
                int id = mIds[i];
                mViews[i] = layout.getViewById(id);
            }
            // helperViews shares the same array object as mViews, so the two always hold the same
            // views.
            this.helperViews = this.mViews;
            for (int i = 0; i < this.mCount; i++) {
                View view = helperViews[i];
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            int n =  viewGroup.getChildCount();
            for (int i = 0; i < n; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof MotionHelperView) {
                }
            }
        }
    }
}
