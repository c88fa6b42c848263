/*
 * Builds RawContactUtils from a ContactsRepository and a RawContactsRepository resolved from the
 * Koin scope, in that order; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class RawContactUtilsDefinition extends Lambda implements Function2 {
    public static final RawContactUtilsDefinition INSTANCE = new RawContactUtilsDefinition();

    public RawContactUtilsDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Both lookups are by type with no qualifier; if either type lacks a definition, get
        // throws and no RawContactUtils is returned, though the first lookup may already be done.
        return new RawContactUtils((ContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (RawContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null));
    }
}
