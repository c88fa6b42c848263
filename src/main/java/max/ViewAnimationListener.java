/*
 * Runs when an overlay animation ends. It sets the controller's visible row count to 5 and starts
 * fadeIn on every row label with the same 500 and 1000 timing arguments and a target of 1.0f. One
 * OverlayFadeListener goes to the first label only.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final OverlayController  host;

    public ViewAnimationListener(OverlayController overlayController) {
        this.host = overlayController;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        LogTags.log.getClass();
        OverlayController overlayController = this.host;
        overlayController.getClass();
        LogTags.log.getClass();
        overlayController.visibleRowCount.set(5);
        // Only the first label gets the listener, so the follow-up runs once.
        OverlayFadeListener fadeListener = new OverlayFadeListener(overlayController);
        // With no row labels the fade listener is never attached, so its follow-up never runs.
        Iterator<TextView> it = ((ArrayList<TextView>) (ArrayList) overlayController.getRowLabels()).iterator();
        while (it.hasNext()) {
            overlayController.fadeIn(it.next(), 500L, 1000L, 1.0f, fadeListener);
            fadeListener = null;
        }
    }
}
