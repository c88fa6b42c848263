/*
 * Builds the ContactsRepository from the Context found by MiscUtilsKt.resolveContext and the
 * AnalyticsTracker bound in the scope. No caller parameters are used.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ContactsRepositoryDefinition extends Lambda implements Function2 {
    public static final ContactsRepositoryDefinition INSTANCE = new ContactsRepositoryDefinition();

    public ContactsRepositoryDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The tracker lookup has no qualifier, so the default AnalyticsTracker binding is used; a
        // missing binding throws out of invoke.
        return new ContactsRepository(MiscUtilsKt.resolveContext($this$single), (AnalyticsTracker) $this$single.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
