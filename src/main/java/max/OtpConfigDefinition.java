package max;

/**
 * Builds ServerConfig.OtpConfig from the scope's BrandingUtils; the CpConfig and AnalyticsConfig
 * definitions follow the same pattern.
 */
public final class OtpConfigDefinition extends LambdaBase implements Function2 {
    public static final OtpConfigDefinition INSTANCE = new OtpConfigDefinition();

    public OtpConfigDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ServerConfig.OtpConfig((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
