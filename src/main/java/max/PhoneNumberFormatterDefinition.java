package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Produces a PhoneNumberFormatter from BrandingUtils and CosInterface. ContactsMerger,
 * ForwardVoicemailNotificationManager and MlhgMembersViewModel resolve this type from the scope.
 */
public final class PhoneNumberFormatterDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final PhoneNumberFormatterDefinition INSTANCE = new PhoneNumberFormatterDefinition();

    public PhoneNumberFormatterDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new PhoneNumberFormatter(
            (BrandingUtils) scope.get(Reflection.kotlinClassOf(BrandingUtils.class), null, null),
            (CosInterface) scope.get(Reflection.kotlinClassOf(CosInterface.class), null, null)
        );
        }
}
