package max;

import android.view.animation.Animation;

/**
 * Events of a DragTrack's drag handle. The handle moves by animation steps, so a drag listener
 * hears them as an animation listener; each event it does not handle is ignored.
 */
public final class DragEvents {
    private DragEvents() {
    }

    public interface Listener extends Animation.AnimationListener {
        @Override
        default void onAnimationStart(Animation animation) {
        }

        @Override
        default void onAnimationEnd(Animation animation) {
        }

        @Override
        default void onAnimationRepeat(Animation animation) {
        }
    }
}
