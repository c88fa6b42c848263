package max;

/**
 * Produces a new BaseInfoRepository with no constructor arguments. The scope is only checked for
 * null.
 */
public final class BaseInfoRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final BaseInfoRepositoryDefinition INSTANCE = new BaseInfoRepositoryDefinition();

    public BaseInfoRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new BaseInfoRepository();
        }
}
