/*
 * Returns the Mlhg DAO of the database obtained from AppDatabase.Companion.getInstance(), ignoring
 * the Koin scope and the parameters apart from null checks.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Supplies the MLHG DAO.
 */
public final class MlhgDaoDefinition extends Lambda implements Function2 {
    public static final MlhgDaoDefinition INSTANCE = new MlhgDaoDefinition();

    public MlhgDaoDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The DAO comes from that database object rather than from the scope, so no Koin
        // definition for AppDatabase is needed here.
        return AppDatabase.Companion.getInstance().getMlhgDao();
    }
}
