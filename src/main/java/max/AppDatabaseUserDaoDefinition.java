package max;

import com.cysadex.database.AppDatabase;

public final class AppDatabaseUserDaoDefinition extends Lambda implements Function2<Scope, ParametersHolder, UserContactGroupDao> {
    public static final AppDatabaseUserDaoDefinition INSTANCE = new AppDatabaseUserDaoDefinition();

    public AppDatabaseUserDaoDefinition() {
        super(2);
    }

    @Override
    public final UserContactGroupDao invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Reads the contact group DAO from AppDatabase.companion.getInstance() rather than the
        // scope, ignoring both arguments after the null checks.
        return AppDatabase.companion.getInstance().getContactGroupDao();
    }
}
