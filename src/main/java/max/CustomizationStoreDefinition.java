package max;

/**
 * Constructs a CustomizationStore on each invocation; its only dependency, BrandingUtils, must be
 * resolvable from the scope.
 */
public final class CustomizationStoreDefinition extends LambdaBase implements Function2 {
    public static final CustomizationStoreDefinition INSTANCE = new CustomizationStoreDefinition();

    public CustomizationStoreDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new CustomizationStore((BrandingUtils) $this$single.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
