package max;

/**
 * Builds a GroupContactHelper for the Context resolved from the scope. The parameters holder is
 * only null-checked.
 */
public final class GroupContactHelperDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final GroupContactHelperDefinition INSTANCE = new GroupContactHelperDefinition();

    public GroupContactHelperDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new GroupContactHelper(MiscUtilsKt.resolveContext(scope2));
    }
}
