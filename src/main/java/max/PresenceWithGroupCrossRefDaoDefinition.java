/*
 * Returns the presence-with-group cross-reference DAO from the AppDatabase that
 * AppDatabase.Companion.getInstance provides. The scope is not used to look anything up.
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class PresenceWithGroupCrossRefDaoDefinition extends Lambda implements Function2 {
    public static final PresenceWithGroupCrossRefDaoDefinition INSTANCE = new PresenceWithGroupCrossRefDaoDefinition();

    public PresenceWithGroupCrossRefDaoDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The database comes from the static accessor, not from Koin, so the scope and parameters
        // only pass their null checks.
        return AppDatabase.Companion.getInstance().getPresenceWithGroupCrossRefDao();
    }
}
