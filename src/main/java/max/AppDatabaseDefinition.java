/*
 * A Koin definition lambda that builds nothing itself. It hands Koin whatever
 * AppDatabase.Companion.getInstance returns, so Koin's copy and direct callers of getInstance come
 * from the same accessor.
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns the one AppDatabase instance.
 */
public final class AppDatabaseDefinition extends Lambda<AppDatabase> implements Function2<Scope, ParametersHolder, AppDatabase> {
    public static final AppDatabaseDefinition INSTANCE = new AppDatabaseDefinition();

    public AppDatabaseDefinition() {
        super(2);
    }

    @Override
    public final AppDatabase invoke(Scope scope, ParametersHolder parametersHolder) {
        // These checks fail at once, naming the parameter, if Koin passes a null receiver or
        // parameters holder.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return AppDatabase.Companion.getInstance();
    }
}
