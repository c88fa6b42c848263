/*
 * Function reference that runs the controller's showFavorites. It logs the click, then starts the
 * fade to the favourites bar when that row is enabled, or otherwise collapses the overlay with a
 * FavoritesRowAction. Flags on the controller stop a second click from starting the fade while a
 * fade or collapse is under way.
 */
package max;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowFavoritesAction extends FunctionReferenceBase implements Function0 {
    public ShowFavoritesAction(final Object controller) {
        super(0, controller, OverlayController.class, "showFavorites", "showFavorites()V", 0);
    }

    @Override
    public Object invoke() {
        final var controller = (OverlayController) this.receiver;
        Objects.requireNonNull(controller);
        final AppLog2 log = LogTags.log;
        log.logUserAction("Clicked Show Favorites button");
        OverlayController.OverlayRow row = controller.rowFavorites;
        if (row == null) {
            // This helper always throws for an unset row, so the following line is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("rowFavorites");
            throw null;
        } else {
            if (row.state.isEnabled) {
                // If either flag is set, a fade or collapse is already running and the click does
                // nothing.
                if (!controller.animatingFromFavourites && !controller.animatingCollapse) {
                    log.info("animateToFavoritesBar");
                    controller.animatingFromFavourites = true;
                    controller.fromFavouritesBar = true;
                    // Counts the fade as pending before any container starts animating.
                    controller.pendingAnimations.incrementAndGet();
                    log.info("animateToFavoritesBarStep1");
                    // Only the first row gets the listener.
                    FavoritesAnimationListener animationListener = new FavoritesAnimationListener(controller);
                    // The raw cast assumes getRowContainers holds only LinearLayouts. Any other
                    // element fails the cast inside the loop.
                    for (final LinearLayout layout : (ArrayList<LinearLayout>) (ArrayList) controller.getRowContainers()) {
                        controller.fadeOut(layout, 400L, 1.0F, animationListener);
                        animationListener = null;
                    }
                }
            } else {
                controller.collapse(new FavoritesRowAction(controller));
            }
            return Unit.INSTANCE;
        }
    }

}
