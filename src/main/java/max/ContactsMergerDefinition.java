/*
 * Builds a ContactsMerger from the resolved Context and six scope lookups. These cover two contact
 * DAOs, number formatting, the raw contacts repository, analytics and contact settings.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ContactsMergerDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ContactsMergerDefinition INSTANCE = new ContactsMergerDefinition();

    public ContactsMergerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Lookups run left to right and stop at the first failure. If PhoneNumberFormatter is
            // registered through PhoneNumberFormatterDefinition, resolving it here also resolves
            // BrandingUtils and CosSettings, so a missing definition for either surfaces from this
            // call.
            return new ContactsMerger(
                MiscUtilsKt.resolveContext(scope),
                (DisplayContactDao) scope.get(Reflection.getOrCreateKotlinClass(DisplayContactDao.class), null, null),
                (RawContactDao) scope.get(Reflection.getOrCreateKotlinClass(RawContactDao.class), null, null),
                (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null),
                (RawContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null),
                (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null)
            );
        }
}
