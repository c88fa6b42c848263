/*
 * Creates the single NativeContactsQueryHelper for the dependency scope. Each call resolves the
 * context from the scope and then looks up the phone number formatter, analytics tracker and
 * contacts accounts helper by class.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the NativeContactsQueryHelper from the context, the phone number formatter, analytics and the contacts accounts helper.
 */
public final class NativeContactsQueryHelperDefinition extends Lambda<NativeContactsQueryHelper> implements Function2<Scope, ParametersHolder, NativeContactsQueryHelper> {
    /**
     * One shared instance serves as the definition's factory.
     */
    public static final NativeContactsQueryHelperDefinition INSTANCE = new NativeContactsQueryHelperDefinition();

    public NativeContactsQueryHelperDefinition() {
        // The arity is 2, matching the scope and parameters arguments.
        super(2);
    }

    @Override
    public final NativeContactsQueryHelper invoke(Scope scope, ParametersHolder parametersHolder) {
        // Either argument being null throws at once.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Every dependency is looked up with no qualifier and no parameters, and they are passed
        // in the order the constructor takes them.
        return new NativeContactsQueryHelper(MiscUtilsKt.resolveContext(scope), (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (ContactsAccountsHelper) scope.get(Reflection.getOrCreateKotlinClass(ContactsAccountsHelper.class), null, null));
    }
}
