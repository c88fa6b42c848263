/*
 * Returns the cross-reference DAO obtained from AppDatabase.Companion.getInstance(). The scope and
 * the parameters do not influence the result; they are only cast and null-checked.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import com.cysadex.database.AppDatabase;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AppDatabaseProvider extends Lambda implements Function2 {
    public static final AppDatabaseProvider INSTANCE = new AppDatabaseProvider();

    public AppDatabaseProvider() {
        // Arity 2 matches the receiver and the argument that invoke takes.
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AppDatabase.Companion.getInstance().getContactWithGroupCrossRefDao();
    }
}
