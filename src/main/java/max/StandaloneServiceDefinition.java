package max;

/**
 * Constructs a StandaloneService with no arguments; the parameters holder is checked for null but
 * never read.
 */
public final class StandaloneServiceDefinition extends LambdaBase implements Function2 {
    public static final StandaloneServiceDefinition INSTANCE = new StandaloneServiceDefinition();

    public StandaloneServiceDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new StandaloneService();
    }
}
