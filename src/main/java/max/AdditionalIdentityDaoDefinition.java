/*
 * Hands Koin the additional-identity DAO from the AppDatabase that
 * AppDatabase.Companion.getInstance returns. The scope and parameters are only null-checked and
 * never read.
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AdditionalIdentityDaoDefinition extends Lambda implements Function2 {
    public static final AdditionalIdentityDaoDefinition INSTANCE = new AdditionalIdentityDaoDefinition();

    public AdditionalIdentityDaoDefinition() {
        // Arity 2 matches invoke's two arguments, the Koin scope and the parameters holder.
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        // Fails fast on a null scope or holder, before the database is touched.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AppDatabase.Companion.getInstance().getAdditionalIdentityDao();
    }
}
