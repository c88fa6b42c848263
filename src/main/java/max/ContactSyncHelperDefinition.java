/*
 * Supplies Koin with a ContactSyncHelper built from the scope's Context and its RawContactUtils;
 * supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ContactSyncHelperDefinition extends Lambda<ContactSyncHelper> implements Function2<Scope, ParametersHolder, ContactSyncHelper> {
    public static final ContactSyncHelperDefinition INSTANCE = new ContactSyncHelperDefinition();

    public ContactSyncHelperDefinition() {
        // Arity 2 tells the Kotlin Lambda base how many arguments invoke takes.
        super(2);
    }

    @Override
    public final ContactSyncHelper invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The Context argument is evaluated first, then RawContactUtils, because Java evaluates
        // arguments left to right.
        return new ContactSyncHelper(MiscUtilsKt.resolveContext(scope), (RawContactUtils) scope.get(Reflection.getOrCreateKotlinClass(RawContactUtils.class), null, null));
    }
}
