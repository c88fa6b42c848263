/*
 * Kotlin function reference bound to an OverlayController receiver and named after its
 * switchDevice method. Invoking it logs the button click, then collapses that controller with a
 * SwitchDeviceTask built for it, and returns Unit.
 */
package max;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchDeviceFunction extends FunctionReferenceImpl implements Function0 {
    public SwitchDeviceFunction(Object receiver) {
        super(0, receiver, OverlayController.class, "switchDevice", "switchDevice()V", 0);
    }

    @Override
    public Object invoke() {
        OverlayController controller = (OverlayController) this.receiver;
        LogTags.log.logUserAction("Clicked 'Switch Device' button");
        controller.collapse(new SwitchDeviceTask(controller));
        return Unit.INSTANCE;
    }
}
