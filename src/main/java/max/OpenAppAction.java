package max;

import java.util.Objects;

public final class OpenAppAction extends FunctionReferenceImpl implements DeferredAction {
    @Override
    public Object invoke() {
        OverlayController controller = (OverlayController) this.receiver;
        Objects.requireNonNull(controller);
        OverlayLogger.INSTANCE.log("Clicked to Open App");
        controller.performAction(new OpenAppTask(controller));
        return UnitSingleton.INSTANCE;
    }

    public OpenAppAction(Object obj) {
        super(0, obj, OverlayController.class, "openApp", "openApp()V", 0);
    }
}
