package max;

/**
 * Constructs a StandaloneManager with no arguments; only the null checks touch the scope and
 * parameters.
 */
public final class StandaloneManagerDefinition extends LambdaBase implements Function2 {
    public static final StandaloneManagerDefinition INSTANCE = new StandaloneManagerDefinition();

    public StandaloneManagerDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new StandaloneManager();
    }
}
