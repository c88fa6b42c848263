/*
 * Kotlin function reference to an OverlayController's openApp: invoking it logs the user's click,
 * collapses the controller with a task that opens the app, and returns Unit.
 */
package max;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

public final class OpenAppAction extends FunctionReferenceImpl implements Function0 {
    @Override
    public Object invoke() {
        OverlayController controller = (OverlayController) this.receiver;
        Objects.requireNonNull(controller);
        LogTags.log.logUserAction("Clicked to Open App");
        controller.collapse(new OpenAppTask(controller));
        return Unit.INSTANCE;
    }

    public OpenAppAction(Object obj) {
        // Arity 0, bound to the given receiver, which invoke later casts to OverlayController.
        super(0, obj, OverlayController.class, "openApp", "openApp()V", 0);
    }
}
