/*
 * Builds a ContactPresenceRepository for Koin from a ContactPresenceDao, ChatPreferences and
 * ContactSettingsRepository, all resolved from the scope by type.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class RepositoryDefinition extends Lambda implements Function2 {
    public static final RepositoryDefinition INSTANCE = new RepositoryDefinition();

    public RepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The DAO is taken from the scope like any other dependency, so some definition must
        // expose ContactPresenceDao. A failure in any of the three lookups prevents construction.
        return new ContactPresenceRepository((ContactPresenceDao) scope.get(Reflection.getOrCreateKotlinClass(ContactPresenceDao.class), null, null), (ChatPreferences) scope.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null), (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null));
    }
}
