/*
 * A Koin definition function: each invoke hands back the DAO held by the AppDatabase singleton,
 * using its scope and parameters only to check that they are non-null.
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns the database's ContactGroupCrossRefDao (AppDatabase names its getter getContactWithGroupCrossRefDao).
 */
public final class ContactGroupCrossRefDaoDefinition extends Lambda<ContactGroupCrossRefDao> implements Function2<Scope, ParametersHolder, ContactGroupCrossRefDao> {
    public static final ContactGroupCrossRefDaoDefinition INSTANCE = new ContactGroupCrossRefDaoDefinition();

    public ContactGroupCrossRefDaoDefinition() {
        // Arity 2 matches the two arguments of Function2.
        super(2);
    }

    @Override
    public final ContactGroupCrossRefDao invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Nothing is cached here; each call asks the database getter again.
        return AppDatabase.Companion.getInstance().getContactWithGroupCrossRefDao();
    }
}
