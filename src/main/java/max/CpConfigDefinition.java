package max;

/**
 * Builds the CpConfig nested in ServerConfig from the scope's BrandingUtils, like the other
 * ServerConfig definitions.
 */
public final class CpConfigDefinition extends LambdaBase implements Function2 {
    public static final CpConfigDefinition INSTANCE = new CpConfigDefinition();

    public CpConfigDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ServerConfig.CpConfig((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
