package max;

import com.cysadex.database.AppDatabase;

public final class DatabaseDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final DatabaseDefinition INSTANCE = new DatabaseDefinition();

    public DatabaseDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The DAO comes from the database's companion instance rather than from the scope, so no
        // scope dependency is resolved.
        return AppDatabase.companion.getInstance().getDisplayContactDao();
    }
}
