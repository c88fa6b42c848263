/*
 * Runnable that shows the host's popup window at its anchor view and measures it, then either
 * fades the anchor from alpha 0 to 1 or shows it at full alpha at once. The fade stores its
 * animator in host.fadeAnimator, and the end callback clears it again.
 */
package max;

import android.view.View;

public class PopupShowTask implements Runnable {
    public final PopupHolder host;

    public PopupShowTask(PopupHolder host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.popupWindow.showAtLocation(host.anchorView, 55, 0, 0);
        host.measurePopup();
        // Alpha is set to 0 before the animator runs so the fade starts from invisible; the start
        // callback makes the view visible.
        if (host.shouldAnimate()) {
            host.anchorView.setAlpha(0.0f);
            ViewAnimator animator = ViewAnimations.animate(host.anchorView);
            animator.alpha(1.0f);
            host.fadeAnimator = animator;
            ViewAnimator fadeAnimator = host.fadeAnimator;
            ViewAnimationListener listener = new ViewAnimationListener() {

                @Override
                public void onAnimationStart(View view) {
                    host.anchorView.setVisibility(0);
                }

                @Override
                public void onAnimationEnd(View view) {
                    host.anchorView.setAlpha(1.0f);
                    host.fadeAnimator.setListener(null);
                    host.fadeAnimator = null;
                }
            };
            // The listener is attached only while the animated view is still referenced.
            View view = fadeAnimator.viewRef.get();
            if (view != null) {
                fadeAnimator.applyListener(view, listener);
            }
            return;
        }

        host.anchorView.setAlpha(1.0f);
        host.anchorView.setVisibility(0);
    }
}
