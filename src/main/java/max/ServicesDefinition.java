package max;

/**
 * Produces a ContactsHelper from the context and six collaborators resolved from the scope.
 */
public final class ServicesDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ServicesDefinition INSTANCE = new ServicesDefinition();

    public ServicesDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Each cast checks only the resolved object's type. The argument order itself must
            // follow ContactsHelper's constructor.
            return new ContactsHelper(
                    MiscUtilsKt.resolveContext(scope),
                    (ContactSettingsRepository) scope.get(Reflection.kotlinClassOf(ContactSettingsRepository.class), null, null),
                    (ContactsRepository) scope.get(Reflection.kotlinClassOf(ContactsRepository.class), null, null),
                    (ContactEditUtils) scope.get(Reflection.kotlinClassOf(ContactEditUtils.class), null, null),
                    (ContactNumberUtils) scope.get(Reflection.kotlinClassOf(ContactNumberUtils.class), null, null),
                    (RawContactUtils) scope.get(Reflection.kotlinClassOf(RawContactUtils.class), null, null),
                    (CosInterface) scope.get(Reflection.kotlinClassOf(CosInterface.class), null, null)
            );
        }
}
