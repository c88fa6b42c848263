package max;

/**
 * Builds ServerConfig.AnalyticsConfig from the scope's BrandingUtils, as the CpConfig and
 * OtpConfig definitions do for their own config types.
 */
public final class AnalyticsConfigDefinition extends LambdaBase implements Function2 {
    public static final AnalyticsConfigDefinition INSTANCE = new AnalyticsConfigDefinition();

    public AnalyticsConfigDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ServerConfig.AnalyticsConfig((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
