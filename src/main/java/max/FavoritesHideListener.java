/*
 * Runs when the animation it is attached to ends and takes the overlay back from its favourites
 * bar to the action rows, the reverse of FavoritesAnimationListener. Every favourites view is
 * hidden first. Then the row labels and row containers fade in. The first label's fade carries an
 * AnimationEndListener built for the owning OverlayController.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class FavoritesHideListener extends AnimatorListenerAdapter {
    public final OverlayController owner;

    public FavoritesHideListener(OverlayController overlayController) {
        this.owner = overlayController;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        Objects.requireNonNull(LogTags.log);
        View view = this.owner.overlayFavoritesList;
        // Each lateinit view is checked before use: an unset one throws
        // UninitializedPropertyAccessException naming that field, so the throw null after it is
        // never reached.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        view.setVisibility(View.GONE);
        View view2 = this.owner.overlayFavoritesPlaceholder;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
            throw null;
        }
        view2.setVisibility(View.GONE);
        View view3 = this.owner.overlayFavouritesDividerBelow;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavouritesDividerBelow");
            throw null;
        }
        view3.setVisibility(View.GONE);
        View view4 = this.owner.buttonShowAll;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonShowAll");
            throw null;
        }
        view4.setVisibility(View.GONE);
        View view5 = this.owner.overlaySlideToAddLayout;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddLayout");
            throw null;
        }
        // The slide-to-add views become INVISIBLE rather than GONE, so they keep their space in
        // the layout, while the views above drop out of it.
        view5.setVisibility(View.INVISIBLE);
        View view6 = this.owner.overlaySlideToAddHelpText;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddHelpText");
            throw null;
        }
        view6.setVisibility(View.INVISIBLE);
        this.owner.getViewAllContactsRow().container.setVisibility(View.GONE);
        this.owner.getViewAllContactsRow().label.setVisibility(View.INVISIBLE);
        this.owner.setFavouriteRowsVisibility(false);
        OverlayController overlayController = this.owner;
        Objects.requireNonNull(overlayController);
        AnimationEndListener animationEndListener = new AnimationEndListener(overlayController);
        // Only the first label's animation gets the end listener
        Iterator it = ((ArrayList<TextView>) overlayController.getRowLabels()).iterator();
        // If there are no row labels, no fade gets the end listener, so AnimationEndListener never
        // runs from here.
        while (it.hasNext()) {
            overlayController.fadeIn((TextView) it.next(), 500L, 0L, 1.0f, animationEndListener);
            animationEndListener = null;
        }
        // Containers fade over 400 ms and labels over 500 ms, both with no delay, so the first
        // label's fade, the one with the end listener, finishes last.
        Iterator it2 = ((ArrayList) overlayController.getRowContainers()).iterator();
        while (it2.hasNext()) {
            overlayController.fadeIn((LinearLayout) it2.next(), 400L, 0L, 1.0f, null);
        }
    }
}
