/*
 * Runnable that applies one action to an overlay presenter's view: 0 removes the view from the
 * window manager, 1 makes it visible, and any other value collapses it.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class OverlayRunnable implements Runnable {
    /**
     * Action code chosen at construction; only 0 and 1 are named cases, and every other value
     * collapses.
     */
    public final int action;
    public final OverlayPresenter presenter;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                OverlayPresenter presenter = this.presenter;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                LogTags.log.info("Destroy overlay");
                // Unlike the other actions, this detaches the view instead of changing its
                // visibility.
                presenter.windowManager.removeView(presenter.view);
                return;
            }
            case 1: {
                OverlayPresenter presenter = this.presenter;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                LogTags.log.info("Show overlay");
                presenter.view.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                OverlayPresenter presenter = this.presenter;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                LogTags.log.info("Collapse overlay");
                // GONE, so the collapsed overlay takes no layout space.
                presenter.view.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * Argument order differs from field order: presenter first, action second.
     */
    public OverlayRunnable(OverlayPresenter overlayPresenter, int action) {
        this.action = action;
        this.presenter = overlayPresenter;
    }
}
