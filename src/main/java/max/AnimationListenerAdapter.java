package max;

import android.view.animation.Animation;

/**
 * The repeat and start callbacks do nothing beyond rejecting a null animation.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        NullChecks.checkParameter(animation, "animation");
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        NullChecks.checkParameter(animation, "animation");
    }
}
