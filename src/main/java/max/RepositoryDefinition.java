package max;

/**
 * Resolves ImHelper, ImManager and ContactSettingsRepository from the scope, in constructor order.
 * The parameters are ignored.
 */
public final class RepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final RepositoryDefinition INSTANCE = new RepositoryDefinition();

    public RepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // None of the three lookups forwards any parameters.
        return new ContactPresenceRepository((ImHelper) scope.get(Reflection.getOrCreateKotlinClass(ImHelper.class), null, null), (ImManager) scope.get(Reflection.getOrCreateKotlinClass(ImManager.class), null, null), (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }
}
