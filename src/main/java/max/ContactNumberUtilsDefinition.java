/*
 * Supplies Koin with a ContactNumberUtils built from the scope's Context and six scope
 * dependencies, among them ContactDisplayUtils, RawContactUtils, PpsStore and OwnNumberChecker.
 * Supplied parameters are checked for null and otherwise unused.
 */
package max;

import android.content.Context;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ContactNumberUtilsDefinition extends Lambda<ContactNumberUtils> implements Function2<Scope, ParametersHolder, ContactNumberUtils> {
    public static final ContactNumberUtilsDefinition INSTANCE = new ContactNumberUtilsDefinition();

    public ContactNumberUtilsDefinition() {
        super(2);
    }

    @Override
    public final ContactNumberUtils invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Resolved before the six lookups, so a Context failure stops construction before any
        // dependency is resolved.
        Context resolveContext = MiscUtilsKt.resolveContext(scope);
        // Arguments are evaluated left to right in constructor order; PhoneNumberFormatter and
        // ContactsRepository are the same types ContactNameLookupDefinition also resolves from the
        // scope.
        return new ContactNumberUtils(resolveContext, (ContactDisplayUtils) scope.get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null), (RawContactUtils) scope.get(Reflection.getOrCreateKotlinClass(RawContactUtils.class), null, null), (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (OwnNumberChecker) scope.get(Reflection.getOrCreateKotlinClass(OwnNumberChecker.class), null, null));
    }
}
