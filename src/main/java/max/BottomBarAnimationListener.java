/*
 * Animator listener that does its work only when an animation ends without having been cancelled.
 * onAnimationCancel sets the cancelled flag, and onAnimationEnd checks it before doing anything.
 * On a normal end, a nonzero value in the bar's s0 field is consumed by clearing the menu and
 * passing it to n. A MenuUpdateRunnable built from this listener's fields then runs.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarAnimationListener extends AnimatorListenerAdapter {
    public final ActionMenuView actionMenuView;
    public final BottomAppBar bottomAppBar;
    /**
     * Set by onAnimationCancel and not reset here, so any later end callback on this listener also
     * does nothing.
     */
    public boolean cancelled;
    public final int translationX;
    public final boolean useRtlOffset;

    public BottomBarAnimationListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int translationX, boolean useRtlOffset) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.translationX = translationX;
        this.useRtlOffset = useRtlOffset;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.cancelled) {
            return;
        }
        // Read before s0 is reset below, since after the reset this check would always be false.
        boolean z = this.bottomAppBar.s0 != 0;
        BottomAppBar bottomAppBar = this.bottomAppBar;
        int i = bottomAppBar.s0;
        if (i != 0) {
            // Zeroing s0 before calling n means the pending value is applied once only.
            bottomAppBar.s0 = 0;
            bottomAppBar.getMenu().clear();
            bottomAppBar.n(i);
        }
        // Gets the same bar, menu view, offset and RTL flag that were given to this listener.
        MenuUpdateRunnable task = new MenuUpdateRunnable(this.bottomAppBar, this.actionMenuView, this.translationX, this.useRtlOffset);
        // A replaced menu needs a layout pass before the update runs.
        if (z) {
            this.actionMenuView.post(task);
        } else {
            task.run();
        }
    }
}
