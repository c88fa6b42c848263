/*
 * Runs when the overlay's close animation ends. It hides the close handle, the favorites list and,
 * if it is showing, the favorites placeholder. It then hides the favourite rows and removes the
 * view-all-contacts label from layout. Finally it starts the next overlay transition with a
 * listener that carries the onClosed callback.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayCloseListener extends AnimatorListenerAdapter {

    public final OverlayController panel;
    public final Function0<Unit> onClosed;

    public OverlayCloseListener(OverlayController controller, Function0<Unit> callback) {
        this.panel = controller;
        this.onClosed = callback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // requireNonNull only checks that LogTags.log is set and throws otherwise; nothing is
        // logged.
        Objects.requireNonNull(LogTags.log);

        View view = this.panel.overlayCloseHandle;
        if (view == null) {
            // A null view means the lateinit property was never set. The intrinsic always throws,
            // so the following throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("overlayCloseHandle");
            throw null;
        }
        // INVISIBLE keeps the view's layout space, unlike the GONE used for the label below.
        view.setVisibility(View.INVISIBLE);
        View view2 = this.panel.overlayFavoritesList;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        view2.setVisibility(View.INVISIBLE);

        View view3 = this.panel.overlayFavoritesPlaceholder;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
            throw null;
        }
        boolean z = true;
        if (view3.getVisibility() != View.VISIBLE) {
            z = false;
        }
        if (z) {
            View view4 = this.panel.overlayFavoritesPlaceholder;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
                throw null;
            }
            view4.setVisibility(View.INVISIBLE);
        }

        this.panel.setFavouriteRowsVisibility(false);
        this.panel.getViewAllContactsRow().label.setVisibility(View.GONE);

        OverlayController overlayController = this.panel;
        Function0<Unit> function0 = this.onClosed;
        Objects.requireNonNull(overlayController);
        // onClosed is not run here; it is handed to OverlayAnimationEndListener together with the
        // controller.
        overlayController.animateOverlayTransition(false, new OverlayAnimationEndListener(overlayController, function0));
    }
}
