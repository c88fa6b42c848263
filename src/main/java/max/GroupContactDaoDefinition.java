/*
 * Supplies Koin with the GroupContactDao exposed by the database object from
 * AppDatabase.Companion.getInstance().
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class GroupContactDaoDefinition extends Lambda<GroupContactDao> implements Function2<Scope, ParametersHolder, GroupContactDao> {
    /**
     * Single shared instance; the class keeps no state.
     */
    public static final GroupContactDaoDefinition INSTANCE = new GroupContactDaoDefinition();

    public GroupContactDaoDefinition() {
        // Arity 2 matches the scope and parameters arguments of invoke.
        super(2);
    }

    @Override
    public final GroupContactDao invoke(Scope scope, ParametersHolder parametersHolder) {
        // The labels only name the parameters in the NullPointerException raised when Koin passes
        // null.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Bypasses the scope and reads the group contact DAO from
        // AppDatabase.Companion.getInstance() each time this definition runs.
        return AppDatabase.Companion.getInstance().getGroupContactDao();
    }
}
