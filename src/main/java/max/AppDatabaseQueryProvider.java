/*
 * Supplies the group-contact DAO from AppDatabase to whatever resolves this definition, after the
 * receiver and the argument have been cast and null-checked.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import com.cysadex.database.AppDatabase;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AppDatabaseQueryProvider extends Lambda implements Function2 {
    public static final AppDatabaseQueryProvider INSTANCE = new AppDatabaseQueryProvider();

    public AppDatabaseQueryProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        // A null scope or parameters holder fails here, before getInstance() is called, so bad
        // input never reaches the database.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Hands out getGroupContactDao from the shared AppDatabase instance; the scope supplies nothing
        // here.
        return AppDatabase.Companion.getInstance().getGroupContactDao();
    }
}
