package max;

/**
 * Builds a RawCosRepository over the CosDataSource resolved from the scope.
 */
public final class RawCosRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final RawCosRepositoryDefinition INSTANCE = new RawCosRepositoryDefinition();

    public RawCosRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RawCosRepository((CosDataSource) scope2.get(Reflection.getOrCreateKotlinClass(CosDataSource.class), null, null));
    }
}
