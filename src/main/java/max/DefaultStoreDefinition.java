package max;

/**
 * Creates a DefaultStore with no dependencies; apart from the null checks, neither the scope nor
 * the parameters are read.
 */
public final class DefaultStoreDefinition extends LambdaBase implements Function2 {
    public static final DefaultStoreDefinition INSTANCE = new DefaultStoreDefinition();

    public DefaultStoreDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new DefaultStore();
    }
}
