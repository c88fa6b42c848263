package max;

/**
 * Builds EulaPreferences with the BrandingUtils resolved from the scope, with both extra lookup
 * arguments null.
 */
public final class EulaPreferencesDefinition extends LambdaBase implements Function2 {
    public static final EulaPreferencesDefinition INSTANCE = new EulaPreferencesDefinition();

    public EulaPreferencesDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new EulaPreferences((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
