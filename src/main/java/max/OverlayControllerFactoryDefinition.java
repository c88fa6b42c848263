package max;

/**
 * Each call creates a new OverlayController for the Context resolved from the scope. The
 * parameters holder is only null-checked.
 */
public final class OverlayControllerFactoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final OverlayControllerFactoryDefinition INSTANCE = new OverlayControllerFactoryDefinition();

    public OverlayControllerFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new OverlayController(MiscUtilsKt.resolveContext(scope2));
    }
}
