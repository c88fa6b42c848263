/*
 * Relays every update of a float-valued animation to a callback: each frame's animated value is
 * unboxed from Float and handed to the callback's p method.
 */
package max;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final b22 callback;

    public AppBarOffsetListener(AppBarLayout layout,
                         b22 callback) {

        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float)animation.getAnimatedValue());
        callback.p(value);
    }
}
