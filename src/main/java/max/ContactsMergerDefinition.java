package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Produces a ContactsMerger from the context, both contact DAOs, the formatter, the raw contacts
 * repository, the analytics tracker and contact settings.
 */
public final class ContactsMergerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ContactsMergerDefinition INSTANCE = new ContactsMergerDefinition();

    public ContactsMergerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Lookups run left to right, so a failure leaves the later ones unresolved. The order
            // must stay in step with the constructor.
            return new ContactsMerger(
                MiscUtilsKt.resolveContext(scope),
                (DisplayContactDao) scope.get(Reflection.kotlinClassOf(DisplayContactDao.class), null, null),
                (RawContactDao) scope.get(Reflection.kotlinClassOf(RawContactDao.class), null, null),
                (PhoneNumberFormatter) scope.get(Reflection.kotlinClassOf(PhoneNumberFormatter.class), null, null),
                (RawContactsRepository) scope.get(Reflection.kotlinClassOf(RawContactsRepository.class), null, null),
                (AnalyticsTracker) scope.get(Reflection.kotlinClassOf(AnalyticsTracker.class), null, null),
                (ContactSettingsRepository) scope.get(Reflection.kotlinClassOf(ContactSettingsRepository.class), null, null)
            );
        }
}
