package max;

/**
 * Produces an OtpCodeValidator from the QuinaryBrandedHolder binding, passed through
 * BrandedInstanceHolder.omitted, and BrandingUtils.
 */
public final class OtpCodeValidatorDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final OtpCodeValidatorDefinition INSTANCE = new OtpCodeValidatorDefinition();

    public OtpCodeValidatorDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            // The factory label here means a null scope fails with a different name than in the
            // single-labelled definitions.
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(it, "it");
            // Mask 7 leaves the remaining arguments at their defaults
            return new OtpCodeValidator(
                BrandedInstanceHolder.omitted((BrandedInstanceHolder) scope.get(Reflection.kotlinClassOf(BrandedInstanceHolder.QuinaryBrandedHolder.class), null, null), false, null, null, 7, null),
                (BrandingUtils) scope.get(Reflection.kotlinClassOf(BrandingUtils.class), null, null)
            );
        }
}
