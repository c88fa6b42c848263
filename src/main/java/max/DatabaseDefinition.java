/*
 * Gives Koin the display-contact DAO of the AppDatabase obtained from
 * AppDatabase.Companion.getInstance(), rather than building anything from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class DatabaseDefinition extends Lambda implements Function2 {
    public static final DatabaseDefinition INSTANCE = new DatabaseDefinition();

    public DatabaseDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // getInstance() must succeed before the DAO can be read. Koin receives the DAO, not the
        // database.
        return AppDatabase.Companion.getInstance().getDisplayContactDao();
    }
}
