package max;

/**
 * Builds a ContextHelper around the Context resolved from the scope. The parameters holder is only
 * null-checked and never read.
 */
public final class ContextHelperSingleDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContextHelperSingleDefinition INSTANCE = new ContextHelperSingleDefinition();

    public ContextHelperSingleDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder gvParams = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(gvParams, "it");
        return new ContextHelper(MiscUtilsKt.resolveContext(scope2));
    }
}
