/*
 * Builds a CallListTable for Koin around the MailboxDatabase resolved from the scope. The
 * parameters are checked for null and not read further.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ViewModelDefinition extends Lambda implements Function2 {
    public static final ViewModelDefinition INSTANCE = new ViewModelDefinition();

    public ViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // MailboxDatabase needs its own definition reachable from this scope, or Koin fails before
        // the table is constructed.
        return new CallListTable((MailboxDatabase) scope.get(Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, null));
    }
}
