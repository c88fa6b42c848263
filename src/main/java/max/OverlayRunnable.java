package max;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of three overlay actions on the presenter. Action 0 removes the view, 1 shows it, and
 * any other value collapses it.
 */
public final class OverlayRunnable implements Runnable {
    public final int action;
    public final OverlayPresenter presenter;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                OverlayPresenter presenter = this.presenter;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                LogTags.log.info("Destroy overlay");
                presenter.windowManager.removeView(presenter.view);
                return;
            }
            case 1: {
                OverlayPresenter presenter = this.presenter;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                LogTags.log.info("Show overlay");
                // 0 is View.VISIBLE.
                presenter.view.setVisibility(0);
                return;
            }
            default: {
                OverlayPresenter presenter = this.presenter;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                LogTags.log.info("Collapse overlay");
                // 8 is View.GONE, so the collapsed overlay takes no layout space.
                presenter.view.setVisibility(8);
                return;
            }
        }
    }

    public OverlayRunnable(OverlayPresenter overlayPresenter, int action) {
        this.action = action;
        this.presenter = overlayPresenter;
    }
}
