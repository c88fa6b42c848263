/*
 * Animator listener bound to one BottomAppBar; when an animation starts it checks that the bar
 * reference is non-null and then throws instead of returning, so no start callback completes
 * normally.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Bar passed in at construction; it is not read anywhere except the null check on animation
     * start.
     */
    public final BottomAppBar bar;

    public BottomAppBarAnimatorListener(BottomAppBar bar) {
        super();

        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(bar);
        // Always ends in a NullPointerException
        throw null;
    }
}
