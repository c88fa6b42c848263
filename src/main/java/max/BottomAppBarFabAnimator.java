/*
 * Callback for a FloatingActionButton, tied to one BottomAppBar and a fixed translation space.
 * When its a method is invoked, it repositions the button and registers a nested callback that
 * calls back into the same bar.
 */
package max;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Animator that listens to events related to the floating action button.
 */
public class BottomAppBarFabAnimator extends FloatingActionButton.a {
    public final BottomAppBar bottomAppBar;
    public final int fabTranslationSpace;

    public BottomAppBarFabAnimator(BottomAppBar bottomAppBar, int fabTranslationSpace) {
        this.bottomAppBar = bottomAppBar;
        this.fabTranslationSpace = fabTranslationSpace;
    }

    @Override
    public void a(FloatingActionButton fab) {
        // The horizontal offset is whatever bottomAppBar.E returns for the stored
        // fabTranslationSpace.
        fab.setTranslationX(bottomAppBar.E(fabTranslationSpace));
        fab.o(new FloatingActionButton.a() {
            // The nested callback's b passes the outer animator's bar to the static
            // BottomAppBar.x; true goes to o as its second argument.
            @Override
            public void b(FloatingActionButton fab) {
                BottomAppBar.x(BottomAppBarFabAnimator.this.bottomAppBar);
            }
        }, true);
    }
}
