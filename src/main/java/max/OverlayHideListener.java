/*
 * Animator listener that runs when an overlay animation ends. It hides the overlay's close handle,
 * row containers and row labels, then starts the overlay's transition and passes onHidden on to
 * that second animation's end listener.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class OverlayHideListener extends AnimatorListenerAdapter {
    public final OverlayController overlay;
    public final Function0<Unit> onHidden;

    public OverlayHideListener(OverlayController overlay, Function0<Unit> onHidden) {
        this.overlay = overlay;
        this.onHidden = onHidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        View view = overlay.overlayCloseHandle;
        // A null handle means the late-initialized property was never set, so this throws instead
        // of continuing.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayCloseHandle");
            throw null;
        }
        view.setVisibility(View.INVISIBLE);
        // Containers become INVISIBLE and keep their layout space, while the labels below use GONE
        // and stop taking space.
        for (LinearLayout layout : (ArrayList<LinearLayout>) (ArrayList) overlay.getRowContainers()) {
            layout.setVisibility(View.INVISIBLE);
        }
        for (TextView label : (ArrayList<TextView>) (ArrayList) overlay.getRowLabels()) {
            label.setVisibility(View.GONE);
        }
        // onHidden is not called here; it is handed to OverlayAnimationEndListener for this second
        // transition.
        overlay.animateOverlayTransition(false, new OverlayAnimationEndListener(overlay, onHidden));
    }

}
