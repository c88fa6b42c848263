/*
 * Copies each value a call-state observer receives into the matching OverlayController field, or
 * for favourites into the avatar adapter, choosing the target by the kind fixed at construction.
 */
package max;

import android.view.View;

import java.util.List;

/**
 * The OverlayController's observers of the call-state LiveData, one class for all seven: kind 0
 * title, 1 subtitle, 2 call timer, 3 status, 4 call statuses, 5 call count, 6 favourites.
 */
public final class ObserverFactory implements ValueConsumer {
    public final OverlayController controller;
    public final int kind;

    public ObserverFactory(OverlayController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        OverlayController controller = this.controller;
        // Any kind above 5 falls through to the favourites branch; the casts throw
        // ClassCastException if a value of the wrong type arrives.
        switch (kind) {
            case 0:
                controller.overlayTitle = (String) value;
                return;
            case 1:
                controller.subtitle = (String) value;
                return;
            case 2:
                controller.callTimerText = (String) value;
                return;
            case 3:
                controller.lastStatusMessage = (String) value;
                return;
            case 4:
                controller.lastCallStatuses = (List<CallStatus>) value;
                return;
            case 5:
                // A null count is stored as 0 instead of being unboxed, which would throw.
                controller.lastCallCount = value == null ? 0 : (Integer) value;
                return;
            default: {
                // The favourites list shows the new models; the placeholder shows when there are
                // none.
                List<FavouriteContact> favourites = (List<FavouriteContact>) value;
                FavouriteAdapter adapter = controller.overlayAvatarAdapter;
                // Before the adapter exists, or on a null list, the update is dropped rather than
                // kept for later.
                if (adapter == null || favourites == null) {
                    return;
                }
                adapter.favourites = favourites;
                adapter.notifyDataSetChanged();
                // The placeholder is switched only while the list is shown; then an empty list
                // makes it VISIBLE and any other list makes it GONE.
                if (controller.overlayFavoritesPlaceholder != null && controller.overlayFavoritesList != null
                        && controller.overlayFavoritesList.getVisibility() == View.VISIBLE) {
                    controller.overlayFavoritesPlaceholder.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
                }
                return;
            }
        }
    }
}
