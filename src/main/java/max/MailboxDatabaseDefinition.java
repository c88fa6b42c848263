/*
 * Supplies a MailboxDatabase built from the Context returned by resolveContext for the receiving
 * Koin scope; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class MailboxDatabaseDefinition extends Lambda implements Function2 {
    public static final MailboxDatabaseDefinition INSTANCE = new MailboxDatabaseDefinition();

    public MailboxDatabaseDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each invocation constructs a new MailboxDatabase object; any reuse depends on how the
        // caller keeps the result.
        return new MailboxDatabase(MiscUtilsKt.resolveContext(scope2));
    }
}
