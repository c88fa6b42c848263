/*
 * Clears the owning overlay controller's favourites-animation flag and decrements its
 * pending-animation counter each time an animator finishes, so the controller can track how many
 * animations are still running.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final OverlayController owner;

    public AnimationEndListener(OverlayController overlayController) {
        this.owner = overlayController;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        OverlayController owner = this.owner;
        owner.animatingFromFavourites = false;
        owner.pendingAnimations.decrementAndGet();
    }
}
