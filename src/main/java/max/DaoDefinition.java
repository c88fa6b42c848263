package max;

import com.cysadex.database.AppDatabase;

/**
 * Supplies the DAO from getDisplayContactFtsDao on the AppDatabase companion instance. Nothing is
 * resolved from the scope.
 */
public final class DaoDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final DaoDefinition INSTANCE = new DaoDefinition();

    public DaoDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return AppDatabase.Companion.getInstance().getDisplayContactFtsDao();
        }
}
