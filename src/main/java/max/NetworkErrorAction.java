/*
 * A no-argument callback that shows the generic network error through the overlay controller's
 * error display and returns Unit.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class NetworkErrorAction extends Lambda implements Function0 {

    public final OverlayController overlayController;

    @Override
    public Object invoke() {
        this.overlayController.errorDisplay.showError(com.cysadex.cp.New_Horizon_Communications_1216.R.string.network_error_generic);
        return Unit.INSTANCE;
    }

    /**
     * super(0) declares zero arity, and the controller is kept so the callback can run later.
     */
    public NetworkErrorAction(OverlayController overlayController) {
        super(0);
        this.overlayController = overlayController;
    }
}
