package max;

public final class EncryptedPreferencesDefinition extends Lambda implements Function2<Scope, ParametersHolder, EncryptedPreferences> {
    public static final EncryptedPreferencesDefinition INSTANCE = new EncryptedPreferencesDefinition();

    public EncryptedPreferencesDefinition() {
        super(2);
    }

    @Override
    public final EncryptedPreferences invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Constructed without arguments, so nothing from the scope or parameters reaches
        // EncryptedPreferences through this definition.
        return new EncryptedPreferences();
    }
}
