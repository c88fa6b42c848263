/*
 * Zero-argument function that, when invoked, adds the overlay's view to its window manager with
 * newly created layout params and returns Unit.
 */
package max;

import android.view.WindowManager;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class WindowAttachTask extends Lambda implements Function0 {
    public final OverlayController overlay;

    public WindowAttachTask(OverlayController overlayController) {
        super(0);
        this.overlay = overlayController;
    }

    @Override
    public Object invoke() {
        OverlayController overlayController = this.overlay;
        WindowManager.LayoutParams createLayoutParams = overlayController.createLayoutParams();
        // WindowManager.addView throws if the view is already attached, so each attachment must
        // run this only once.
        overlayController.windowManager.addView(overlayController.view, createLayoutParams);
        return Unit.INSTANCE;
    }
}
