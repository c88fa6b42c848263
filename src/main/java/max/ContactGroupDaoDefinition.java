/*
 * Supplies Koin with the ContactGroupDao exposed by the database object from
 * AppDatabase.Companion.getInstance().
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ContactGroupDaoDefinition extends Lambda<ContactGroupDao> implements Function2<Scope, ParametersHolder, ContactGroupDao> {
    /**
     * Shared instance; the class carries no fields.
     */
    public static final ContactGroupDaoDefinition INSTANCE = new ContactGroupDaoDefinition();

    public ContactGroupDaoDefinition() {
        // Arity 2 for the Kotlin Lambda base.
        super(2);
    }

    @Override
    public final ContactGroupDao invoke(Scope scope, ParametersHolder parametersHolder) {
        // Throws NullPointerException, labelled with the receiver name, before the database is
        // touched.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Reads the contact group DAO from AppDatabase.Companion.getInstance() rather than the
        // scope, ignoring both arguments after the null checks.
        return AppDatabase.Companion.getInstance().getContactGroupDao();
    }
}
