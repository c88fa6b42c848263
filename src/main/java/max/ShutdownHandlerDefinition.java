package max;

import com.cysadex.im.IMShutdownHandler;

public final class ShutdownHandlerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ShutdownHandlerDefinition INSTANCE = new ShutdownHandlerDefinition();

    public ShutdownHandlerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // IMShutdownHandler is created with no arguments. Neither the scope nor the parameters is
        // read after the null checks.
        return new IMShutdownHandler();
    }
}
