/*
 * No-argument Kotlin function object that, when invoked, shows the call-transfer-success string
 * through the overlay controller's action dispatcher and returns Unit.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class TransferSuccessAction extends Lambda implements Function0 {
    public final OverlayController overlayController;

    @Override
    public Object invoke() {
        overlayController.actionDispatcher.show(com.cysadex.cp.New_Horizon_Communications_1216.R.string.call_transfer_success);
        return Unit.INSTANCE;
    }

    public TransferSuccessAction(OverlayController overlayController) {
        // Arity 0 matches Function0.
        super(0);
        this.overlayController = overlayController;
    }
}
