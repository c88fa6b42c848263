/*
 * Builds a GroupContactManager from the AppDatabase companion instance and three repositories
 * resolved from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class GroupContactManagerDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final GroupContactManagerDefinition INSTANCE = new GroupContactManagerDefinition();

    public GroupContactManagerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The database comes from AppDatabase.Companion.getInstance(), fetched before any
            // scope lookup, so it does not pass through Koin. GroupContactsRepository,
            // ContactsRepository and RawContactsRepository follow in that order.
            return new GroupContactManager(
                AppDatabase.Companion.getInstance(),
                (GroupContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(GroupContactsRepository.class), null, null),
                (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null),
                (RawContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null)
            );
        }
}
