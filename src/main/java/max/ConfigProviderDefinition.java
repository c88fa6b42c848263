package max;

public final class ConfigProviderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ConfigProviderDefinition INSTANCE = new ConfigProviderDefinition();

    public ConfigProviderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Provides the MeetingConfig variant of ServerConfig, built from the BrandingUtils in the
        // scope. The parameters are ignored.
        return new ServerConfig.MeetingConfig((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
