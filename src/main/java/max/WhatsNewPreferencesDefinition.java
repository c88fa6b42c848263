package max;

/**
 * Builds WhatsNewPreferences from two scope dependencies.
 */
public final class WhatsNewPreferencesDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final WhatsNewPreferencesDefinition INSTANCE = new WhatsNewPreferencesDefinition();

    public WhatsNewPreferencesDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder parametersHolder = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // AppVersionInfo is resolved before StartupSettings, matching the constructor's argument
        // order.
        return new WhatsNewPreferences((AppVersionInfo) scope2.get(Reflection.getOrCreateKotlinClass(AppVersionInfo.class), null, null), (StartupSettings) scope2.get(Reflection.getOrCreateKotlinClass(StartupSettings.class), null, null));
    }
}
