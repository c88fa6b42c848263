package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Produces an MlhgMembersViewModel from five collaborators resolved from the scope. Unlike the
 * other view models here, it takes no context.
 */
public final class MlhgMembersViewModelDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final MlhgMembersViewModelDefinition INSTANCE = new MlhgMembersViewModelDefinition();

    public MlhgMembersViewModelDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(it, "it");
            // Lookups run left to right, so a failure on MlhgRepository leaves the rest
            // unresolved.
            return new MlhgMembersViewModel(
                (MlhgRepository) scope.get(Reflection.kotlinClassOf(MlhgRepository.class), null, null),
                (ContactsRepository) scope.get(Reflection.kotlinClassOf(ContactsRepository.class), null, null),
                (PhoneNumberFormatter) scope.get(Reflection.kotlinClassOf(PhoneNumberFormatter.class), null, null),
                (PpsStore) scope.get(Reflection.kotlinClassOf(PpsStore.class), null, null),
                (BitmapUtils) scope.get(Reflection.kotlinClassOf(BitmapUtils.class), null, null)
            );
        }
}
