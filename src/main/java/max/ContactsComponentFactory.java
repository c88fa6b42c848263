/*
 * Creates a ContactsComponent from three values the caller supplies (an AppCoordinator, a
 * RemoteServiceInterface2 and a CoroutineScope) and from four collaborators resolved from the
 * scope. All parameter checks run before any scope lookup. A missing parameter therefore never
 * triggers resolution of NativeContactsRepository, ContactsMigrationRepository,
 * ContactSettingsRepository or BrandingUtils. Every exception from the body is rethrown unchanged
 * through sneakyThrow.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Intrinsics;

public final class ContactsComponentFactory extends Lambda implements Function2 {
    public static final ContactsComponentFactory INSTANCE = new ContactsComponentFactory();

    public ContactsComponentFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) arg;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            // Params are read in this order; the first null throws DefinitionParameterException naming its type, and later
            // ones are not read.
            Object coordinatorValue = params.getOrNull(Reflection.getOrCreateKotlinClass(AppCoordinator.class));
            if (coordinatorValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(AppCoordinator.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            AppCoordinator coordinator = (AppCoordinator) coordinatorValue;
            Object serviceValue = params.getOrNull(Reflection.getOrCreateKotlinClass(RemoteServiceInterface2.class));
            if (serviceValue == null) {
                // Example: given an AppCoordinator and a CoroutineScope but no
                // RemoteServiceInterface2, the first check passes and this one throws with
                // RemoteServiceInterface2's full name in quotes. The CoroutineScope is then never
                // looked up.
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(RemoteServiceInterface2.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            RemoteServiceInterface2 service = (RemoteServiceInterface2) serviceValue;
            // The CoroutineScope handed to the component is whatever the caller passed, not one
            // resolved from the scope's definitions.
            Object coroutineScopeValue = params.getOrNull(Reflection.getOrCreateKotlinClass(CoroutineScope.class));
            if (coroutineScopeValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(CoroutineScope.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            CoroutineScope coroutineScope = (CoroutineScope) coroutineScopeValue;
            // Scope lookups start only after all three parameters are present. They run in this
            // order and resolve by type, with no qualifier or parameters.
            NativeContactsRepository nativeContactsRepository = (NativeContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, null);
            ContactsMigrationRepository migrationRepository = (ContactsMigrationRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsMigrationRepository.class), null, null);
            ContactSettingsRepository settingsRepository = (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null);
            BrandingUtils brandingUtils = (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
            return new ContactsComponent(coordinator, service, coroutineScope, nativeContactsRepository, migrationRepository, settingsRepository, brandingUtils);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to erased T lets any Throwable, checked or not, leave invoke with its
        // original type.
        throw (T) thrown;
    }
}
