/*
 * Builds an AccountViewModel by resolving thirteen collaborators from the Koin scope it receives
 * and passing them to the constructor in a fixed order. The ParametersHolder is only null-checked,
 * so values the caller supplies have no effect on the result.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class AccountViewModelDefinition extends Lambda implements Function2 {
    /**
     * Holds no per-call state, so this one shared instance can serve every resolution.
     */
    public static final AccountViewModelDefinition INSTANCE = new AccountViewModelDefinition();

    public AccountViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder parametersHolder = (ParametersHolder) parameters;
        // The names given here appear only in the message thrown when an argument is null; a
        // non-null argument of the wrong type has already failed at the casts above.
        Intrinsics.checkNotNullParameter(scope2, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Arguments are resolved left to right, each by type with no qualifier and no parameters;
        // if any type has no definition, get throws and the view model is not built, although the
        // earlier lookups have already run.
        return new AccountViewModel((CoroutineDispatchers) scope2.get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null), (ContactSettingsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null), (AdditionalIdentitiesRepository) scope2.get(Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, null), (CallListTable) scope2.get(Reflection.getOrCreateKotlinClass(CallListTable.class), null, null), (PpsStore) scope2.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (ProfileRepository) scope2.get(Reflection.getOrCreateKotlinClass(ProfileRepository.class), null, null), (StateStore) scope2.get(Reflection.getOrCreateKotlinClass(StateStore.class), null, null), (CallRatingSettings) scope2.get(Reflection.getOrCreateKotlinClass(CallRatingSettings.class), null, null), (RawCosRepository) scope2.get(Reflection.getOrCreateKotlinClass(RawCosRepository.class), null, null), (RingtoneRepository) scope2.get(Reflection.getOrCreateKotlinClass(RingtoneRepository.class), null, null), (ReportRecipientsDao) scope2.get(Reflection.getOrCreateKotlinClass(ReportRecipientsDao.class), null, null), (ContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (NativeContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, null));
    }
}
