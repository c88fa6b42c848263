package max;

import java.util.Objects;
import kotlin.Unit;

/**
 * Bound reference to OverlayController.transferCall(). Invoking it logs the click and starts a
 * TransferCallRequest.
 */
public final class TransferCallAction extends FunctionReferenceBase implements DeferredAction {
    public TransferCallAction(Object obj) {
        super(0, obj, OverlayController.class, "transferCall", "transferCall()V", 0);
    }

    @Override // max.DeferredAction
    public Object invoke() {
        OverlayController controller = (OverlayController) this.receiver;
        Objects.requireNonNull(controller);
        ClickLog.logger.log("Clicked 'Transfer Call' button");
        controller.startAction(new TransferCallRequest(controller));
        return Unit.INSTANCE;
    }
}
