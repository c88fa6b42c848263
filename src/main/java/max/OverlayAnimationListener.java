package max;

import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * When the transition from the handle to the overlay bar finishes:
 *
 * - Hide the handle
 * - Update the overlay state and the window layout
 * - Show the bar content at full opacity and hide the close handle
 * - Hide the row containers and the "view all contacts" row, and make the row labels unclickable
 * - Compute the overlay bounds and animate the window to them
 */
public final class OverlayAnimationListener extends AnimatorListenerAdapter {
    public final OverlayController host;

    public OverlayAnimationListener(OverlayController host) {
        super();
        this.host = host;
    }

    /**
     * Runs once the handle-to-bar animation ends. Every view field on host must already be set;
     * the first one still null throws and leaves the remaining steps undone.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // First, hide the handle
        View overlayHandle = host.overlayHandle;
        if (overlayHandle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        overlayHandle.setVisibility(View.GONE);

        // Then update the state and the window layout, and show the content
        host.visibleRowCount.set(2);
        host.updateWindowLayout(true);
        View overlayContent = host.overlayContent;
        if (overlayContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayContent");
            throw null;
        }
        overlayContent.setVisibility(View.VISIBLE);
        LinearLayout overlayBarContent = host.overlayBarContent;
        if (overlayBarContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        overlayBarContent.setVisibility(View.VISIBLE);

        // Restore the bar to full opacity
        LinearLayout overlayBarContent1 = host.overlayBarContent;
        if (overlayBarContent1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        overlayBarContent1.setAlpha(1.0f);

        // Update the state of the close handle
        View overlayCloseHandle = host.overlayCloseHandle;
        if (overlayCloseHandle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayCloseHandle");
            throw null;
        }
        overlayCloseHandle.setVisibility(View.INVISIBLE);

        // INVISIBLE rows keep their layout space, while the "view all contacts" row is GONE and
        // takes none.
        List<LinearLayout> rowContainers = host.getRowContainers();
        for (LinearLayout rowContainer : rowContainers) {
            rowContainer.setVisibility(View.INVISIBLE);
        }
        host.getViewAllContactsRow().container.setVisibility(View.GONE);
        List<TextView> rowLabels = host.getRowLabels();
        for (TextView rowLabel : rowLabels) {
            rowLabel.setClickable(false);
        }

        // Calculate the size of the overlay, which depends on the device size
        float barMarginTopAndBottom = host.context.getResources().getDimension(R.dimen.overlay_bar_margin_top_and_bottom);
        float barMarginEnd = host.context.getResources().getDimension(R.dimen.overlay_bar_margin_end);
        float barWidth = host.context.getResources().getDimension(R.dimen.overlay_bar_width);

        // Calculate overlay bounds using the dimensions above and the display size.
        host.overlayBounds = new Rect(
                host.getDisplaySize().x - ((int) barWidth),
                (int) barMarginTopAndBottom,
                host.getDisplaySize().x - ((int) barMarginEnd),
                host.getDisplaySize().y - ((int) barMarginTopAndBottom));
        LogTags.log.info("Display size:   " + (host.getDisplaySize()));
        LogTags.log.info("Overlay bounds: " + (host.overlayBounds));

        // Now animate the window geometry to the new bounds
        host.animateOverlayTransition(true, new OverlayTransitionCallback(host));
    }
}
