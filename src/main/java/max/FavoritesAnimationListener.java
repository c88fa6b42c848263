package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Second step of moving the overlay to its favourites bar: once the action rows have faded out,
 * they are hidden and the favourites views (list or placeholder, divider, contacts row,
 * slide-to-add help) fade in; Show All stays hidden, as its click does nothing while expanded.
 * The list's fade ends the transition through AnimationEndListener. The reverse of
 * animateFromFavoritesBar and FavoritesHideListener.
 */
public final class FavoritesAnimationListener extends AnimatorListenerAdapter {
    public final OverlayController owner;

    public FavoritesAnimationListener(OverlayController overlayController) {
        this.owner = overlayController;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        OverlayController controller = this.owner;
        LogTags.log.info("animateToFavoritesBarStep2");
        for (LinearLayout container : (ArrayList<LinearLayout>) (ArrayList) controller.getRowContainers()) {
            container.setVisibility(View.GONE);
        }
        for (TextView label : (ArrayList<TextView>) (ArrayList) controller.getRowLabels()) {
            label.setVisibility(View.GONE);
        }
        RecyclerView list = controller.overlayFavoritesList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        TextView placeholder = controller.overlayFavoritesPlaceholder;
        if (placeholder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
            throw null;
        }
        // The placeholder stands in for an empty list.
        RecyclerView.Adapter adapter = list.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        controller.fadeIn(list, 400L, 0L, 1.0f, new AnimationEndListener(controller));
        if (empty) {
            controller.fadeIn(placeholder, 400L, 0L, 1.0f, null);
        } else {
            placeholder.setVisibility(View.GONE);
        }
        View[] views = {controller.overlayFavouritesDividerBelow,
                controller.getViewAllContactsRow().container, controller.overlaySlideToAddLayout,
                controller.overlaySlideToAddHelpText};
        for (View view : views) {
            if (view != null) {
                controller.fadeIn(view, 400L, 0L, 1.0f, null);
            }
        }
        controller.getViewAllContactsRow().label.setVisibility(View.VISIBLE);
        controller.setFavouriteRowsVisibility(true);
    }
}
