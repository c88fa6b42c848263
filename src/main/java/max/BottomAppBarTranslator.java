package max;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/** Moves the action menu view of a {@link BottomAppBar} to the translation the bar computes for it. */
public class BottomAppBarTranslator implements Runnable {
  public final BottomAppBar bar;
  public final ActionMenuView view;
  public final int translationOffset;
  public final boolean animate;

  public BottomAppBarTranslator(BottomAppBar bar, ActionMenuView view, int translationOffset, boolean animate) {
    this.bar = bar;
    this.view = view;
    this.translationOffset = translationOffset;
    this.animate = animate;
  }

  @Override
  public void run() {
    // The translation is computed when this runs, so it uses the bar's state at that moment rather
    // than at construction.
    view.setTranslationX(bar.getActionMenuViewTranslationX(view, translationOffset, animate));
  }

}
