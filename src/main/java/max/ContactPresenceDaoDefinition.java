/*
 * Returns the contact-presence DAO of the AppDatabase from AppDatabase.Companion.getInstance. The
 * scope and parameters are used for nothing but their null checks.
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ContactPresenceDaoDefinition extends Lambda implements Function2 {
    /**
     * The class is stateless, so one instance can be handed to Koin for every lookup.
     */
    public static final ContactPresenceDaoDefinition INSTANCE = new ContactPresenceDaoDefinition();

    public ContactPresenceDaoDefinition() {
        // Two parameters: the scope and the parameters holder.
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AppDatabase.Companion.getInstance().getContactPresenceDao();
    }
}
