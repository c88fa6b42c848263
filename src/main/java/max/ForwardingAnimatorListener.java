/*
 * Adapts Android animator events to an AnimationCallback. Start and end are forwarded to onStarted
 * and onEnded, while cancel and repeat keep the adapter's empty defaults.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ForwardingAnimatorListener extends AnimatorListenerAdapter {
    public final AnimationCallback callback;

    public ForwardingAnimatorListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.callback.onEnded();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        this.callback.onStarted();
    }
}
