package max;

/**
 * Builds a PpsStore on the Context resolved from the scope; it takes no other dependencies.
 */
public final class PpsStoreDefinition extends LambdaBase implements Function2 {
    public static final PpsStoreDefinition INSTANCE = new PpsStoreDefinition();

    public PpsStoreDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new PpsStore(ContextResolver.resolveContext($this$single));
    }
}
