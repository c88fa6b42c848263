package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

/**
 * When the handle-to-bar transition ends, the action rows fade in one after another, then the
 * close button that OverlayAnimationListener hid. The first row's fade carries
 * ViewAnimationListener, which then fades in the labels.
 */
public final class OverlayTransitionCallback extends AnimatorListenerAdapter {
    public final OverlayController host;

    public OverlayTransitionCallback(OverlayController host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        OverlayController host = this.host;
        host.visibleRowCount.set(3);
        ViewAnimationListener listener = new ViewAnimationListener(host);
        long delay = 0L;
        for (LinearLayout container : host.getRowContainers()) {
            host.fadeIn(container, 200L, delay, 1.0f, listener);
            listener = null;
            delay += 50L;
        }
        host.fadeIn(host.overlayCloseHandle, 200L, delay, 1.0f, null);
    }
}
