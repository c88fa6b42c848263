package max;

/**
 * Builds BrandingUtils from the resolved Context and the scope's CdapRepository. The three branded
 * holder definitions depend on it.
 */
public final class BrandingUtilsDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final BrandingUtilsDefinition INSTANCE = new BrandingUtilsDefinition();

    public BrandingUtilsDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new BrandingUtils(MiscUtilsKt.resolveContext(scope2), (CdapRepository) scope2.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null));
    }
}
