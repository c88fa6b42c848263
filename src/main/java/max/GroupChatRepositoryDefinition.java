package max;

/**
 * Builds a GroupChatRepository from the Context resolved from the scope. The parameters holder is
 * only null-checked.
 */
public final class GroupChatRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final GroupChatRepositoryDefinition INSTANCE = new GroupChatRepositoryDefinition();

    public GroupChatRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new GroupChatRepository(MiscUtilsKt.resolveContext(scope2));
    }
}
