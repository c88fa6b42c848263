/*
 * Supplies Koin with a ContactSettingsRepository built on top of the ContactsMigrationRepository
 * resolved from the scope.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ContactSettingsRepositoryDefinition extends Lambda<ContactSettingsRepository> implements Function2<Scope, ParametersHolder, ContactSettingsRepository> {
    /**
     * Single shared instance; the class has no fields, so every call behaves the same.
     */
    public static final ContactSettingsRepositoryDefinition INSTANCE = new ContactSettingsRepositoryDefinition();

    public ContactSettingsRepositoryDefinition() {
        super(2);
    }

    @Override
    public final ContactSettingsRepository invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The scope lookup passes no qualifier and no parameters, and any failure to resolve it
        // propagates out of invoke.
        return new ContactSettingsRepository((ContactsMigrationRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null));
    }
}
