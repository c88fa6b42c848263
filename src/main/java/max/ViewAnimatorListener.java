/*
 * Keeps the animated view of an AnimatorHolder consistent around an animation. On start, it makes
 * the holder's view visible and clears animations on its parent when that parent is a View. On
 * end, it restores full opacity and detaches itself from the holder's animator. Both callbacks act
 * on the holder's view, not on the view argument.
 */
package max;

import android.view.View;

import java.util.WeakHashMap;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Listener for various ViewAnimator related events.
 */
public class ViewAnimatorListener extends ViewPropertyAnimatorListenerAdapter {

    /** The owner of the listener. */
    public final AnimatorHolder owner;

    public ViewAnimatorListener(AnimatorHolder holder) {
        owner = holder;
    }

    @Override
    public void onAnimationStart(View view) {
        owner.view.setVisibility(View.VISIBLE);
        // The parent is not always a View, as for a root view, so it is checked before the cast.
        if (owner.view.getParent() instanceof View) {
            View parent = (View) owner.view.getParent();
            WeakHashMap<View, PropertyAnimation> animators = ViewCompatHelper.animatorMap;
            ViewCompatHelper.IMPL.clearAnimations(parent);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        owner.view.setAlpha(1f);
        // The listener is removed from the animator before the holder drops its reference, so the
        // finished animator no longer calls back here.
        owner.animator.setListener(null);
        owner.animator = null;
    }
}
