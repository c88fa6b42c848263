/*
 * A no-argument callback that asks the controller's favorites row to show its state message and
 * then returns Unit.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoritesRowAction extends Lambda implements Function0 {
    public final OverlayController controller;

    public FavoritesRowAction(OverlayController overlayController) {
        super(0);
        this.controller = overlayController;
    }

    @Override
    public Object invoke() {
        OverlayController.OverlayRow rowFavorites = this.controller.rowFavorites;
        if (rowFavorites != null) {
            rowFavorites.showStateMessage();
            return Unit.INSTANCE;
        }
        // Throws UninitializedPropertyAccessException while rowFavorites is still null, so the
        // throw null below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("rowFavorites");
        throw null;
    }
}
