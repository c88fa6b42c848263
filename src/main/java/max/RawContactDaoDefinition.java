/*
 * Exposes the raw-contact DAO from the app database to Koin; its scope and parameters are only
 * null-checked.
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
 * Supplies the DAO from getRawContactDao on the AppDatabase companion instance, not from the
 * scope.
 */
public final class RawContactDaoDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final RawContactDaoDefinition INSTANCE = new RawContactDaoDefinition();

    public RawContactDaoDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // AppDatabase.Companion.getInstance() is called anew on each invocation.
            // ContactsMergerDefinition requests a RawContactDao from the scope.
            return AppDatabase.Companion.getInstance().getRawContactDao();
        }
}
