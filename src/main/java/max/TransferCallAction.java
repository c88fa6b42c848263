/*
 * Function reference to OverlayController.transferCall, with the controller as receiver. Invoking
 * it logs the click, then asks the controller to collapse, passing a TransferCallRequest built for
 * that same controller. It returns Unit.
 */
package max;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransferCallAction extends FunctionReferenceBase implements Function0 {
    public TransferCallAction(Object obj) {
        super(0, obj, OverlayController.class, "transferCall", "transferCall()V", 0);
    }

    @Override // max.Function0
    public Object invoke() {
        OverlayController controller = (OverlayController) this.receiver;
        Objects.requireNonNull(controller);
        LogTags.log.log("Clicked 'Transfer Call' button");
        controller.collapse(new TransferCallRequest(controller));
        return Unit.INSTANCE;
    }
}
