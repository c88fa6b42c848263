/*
 * Builds a BoxRepository for Koin from twelve dependencies resolved from the scope by type, with
 * no qualifier and no parameters. The caller's parameters are checked for null and not read
 * further.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.network.CommPortalService;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ReceiverDefinition extends Lambda implements Function2 {
    public static final ReceiverDefinition INSTANCE = new ReceiverDefinition();

    public ReceiverDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups run left to right, and any missing definition stops construction at that point.
        // ContactsRepository and RawContactsRepository are resolved separately, as are
        // ContactsAccountsHelper and AccountHelper, so each of these needs its own definition, and
        // the argument order must follow BoxRepository's constructor.
        return new BoxRepository((ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (RawContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null), (CommPortalService) scope.get(Reflection.getOrCreateKotlinClass(CommPortalService.class), null, null), (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (ContactsSyncStateHolder) scope.get(Reflection.getOrCreateKotlinClass(ContactsSyncStateHolder.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (ContactSettingsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactSettingsRepository.class), null, null), (RosterContactMapper) scope.get(Reflection.getOrCreateKotlinClass(RosterContactMapper.class), null, null), (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (ContactsAccountsHelper) scope.get(Reflection.getOrCreateKotlinClass(ContactsAccountsHelper.class), null, null), (AccountHelper) scope.get(Reflection.getOrCreateKotlinClass(AccountHelper.class), null, null));
    }
}
