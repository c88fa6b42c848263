package max;

public final class KoinContextHolderDefinition extends Lambda implements Function2<Scope, ParametersHolder, KoinContextHolder> {
    public static final KoinContextHolderDefinition INSTANCE = new KoinContextHolderDefinition();

    public KoinContextHolderDefinition() {
        super(2);
    }

    @Override
    public final KoinContextHolder invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The holder receives the context resolved from the scope, not one passed in parameters,
        // which are ignored here.
        return new KoinContextHolder(MiscUtilsKt.resolveContext(scope));
    }
}
