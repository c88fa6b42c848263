/*
 * Builds a ContactsHelper from the resolved Context and six scope lookups. These cover contact
 * settings, contacts, editing, number and raw-contact utilities, and CosSettings.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ServicesDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ServicesDefinition INSTANCE = new ServicesDefinition();

    public ServicesDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The produced type is ContactsHelper. Lookups run left to right, and if any of the
            // six classes has no definition, Koin throws and the ones after it are skipped.
            return new ContactsHelper(
                    MiscUtilsKt.resolveContext(scope),
                    (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null),
                    (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null),
                    (ContactEditUtils) scope.get(Reflection.getOrCreateKotlinClass(ContactEditUtils.class), null, null),
                    (ContactNumberUtils) scope.get(Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, null),
                    (RawContactUtils) scope.get(Reflection.getOrCreateKotlinClass(RawContactUtils.class), null, null),
                    (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)
            );
        }
}
