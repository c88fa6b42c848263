/*
 * One click listener class serves three overlay buttons, chosen by the int given at construction.
 * 0 is Show All, 1 is the close button, and any other value is a click outside the overlay. Each
 * branch logs the user action and then acts on the shared OverlayController.
 */
package max;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayClickListener implements View.OnClickListener {
    public final OverlayController controller;
    public final int switchingField;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.switchingField) {
            case 0: {
                OverlayController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LogTags.log.logUserAction("Clicked Show All button");
                // Show All is ignored while the overlay is already expanded or still animating a
                // collapse, so repeated taps do not restart it.
                if (!controller.expanded && !controller.animatingCollapse) {
                    controller.showAll();
                }
                return;
            }
            case 1: {
                OverlayController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LogTags.log.logUserAction("Clicked the close button in the overlay");
                controller.dismiss();
                return;
            }
            // Close and outside clicks both dismiss the overlay; only the logged text differs.
            default: {
                OverlayController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LogTags.log.logUserAction("Clicked outside the overlay");
                controller.dismiss();
                return;
            }
        }
    }

    public OverlayClickListener(OverlayController overlayController, int i) {
        this.switchingField = i;
        this.controller = overlayController;
    }
}
