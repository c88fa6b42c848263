/*
 * Gives Android animation listeners empty repeat and start handlers, so a subclass only has to
 * supply onAnimationEnd.
 */
package max;

import android.view.animation.Animation;
import kotlin.jvm.internal.Intrinsics;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        // Kotlin null check: a null animation throws instead of being ignored.
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
