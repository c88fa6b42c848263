package max;

public final class ServiceProviderDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ServiceProviderDefinition INSTANCE = new ServiceProviderDefinition();

    public ServiceProviderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Provides the CdapConfig variant of ServerConfig from the scope's BrandingUtils. The
        // parameters holder is not used.
        return new ServerConfig.CdapConfig((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
