/*
 * Supplies Koin with a ContactNameLookup built from the scope's Context and five scope
 * dependencies: PhoneNumberFormatter, ContactNumberUtils, ChatLookupUtils, ContactsRepository and
 * BitmapUtils. Supplied parameters are ignored.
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

public final class ContactNameLookupDefinition extends Lambda<ContactNameLookup> implements Function2<Scope, ParametersHolder, ContactNameLookup> {
    /**
     * Shared, stateless function object.
     */
    public static final ContactNameLookupDefinition INSTANCE = new ContactNameLookupDefinition();

    public ContactNameLookupDefinition() {
        super(2);
    }

    @Override
    public final ContactNameLookup invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The Context is resolved first, before any of the five lookups on the next line.
        Context resolveContext = MiscUtilsKt.resolveContext(scope);
        // Lookups run left to right in constructor order, each with no qualifier and no
        // parameters, so the scope's default definition of each type is used.
        return new ContactNameLookup(resolveContext, (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (ContactNumberUtils) scope.get(Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, null), (ChatLookupUtils) scope.get(Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, null), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (BitmapUtils) scope.get(Reflection.getOrCreateKotlinClass(BitmapUtils.class), null, null));
    }
}
