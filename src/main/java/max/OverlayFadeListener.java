package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * Last step of expanding the overlay: the labels take clicks again and the expand animation no
 * longer counts as pending. A hide or a meeting status that arrived meanwhile runs now.
 */
public final class OverlayFadeListener extends AnimatorListenerAdapter {
    public final OverlayController host;

    public OverlayFadeListener(OverlayController host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        OverlayController host = this.host;
        for (TextView label : host.getRowLabels()) {
            label.setClickable(true);
        }
        host.pendingAnimations.decrementAndGet();
        if (host.hideAfterAnimation) {
            host.hideAfterAnimation = false;
            host.hideMinimizedInCallOverlay();
        }
        UpliftStatus pending = host.pendingMeetingStatus;
        if (pending != null) {
            host.pendingMeetingStatus = null;
            host.onMeetingStatusChanged(pending);
        }
    }
}
