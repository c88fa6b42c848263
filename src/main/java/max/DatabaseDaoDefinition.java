/*
 * Supplies Koin with the RawCosDao exposed by the database object from
 * AppDatabase.Companion.getInstance().
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseDaoDefinition extends Lambda<RawCosDao> implements Function2<Scope, ParametersHolder, RawCosDao> {
    public static final DatabaseDaoDefinition INSTANCE = new DatabaseDaoDefinition();

    public DatabaseDaoDefinition() {
        super(2);
    }

    @Override
    public final RawCosDao invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Neither the scope nor the parameters are consulted; the DAO comes only from that static
        // database accessor, each time this definition runs.
        return AppDatabase.Companion.getInstance().getRawCosDao();
    }
}
