/*
 * Supplies the mailbox sticky to a Koin single definition by resolving the CallNotificationManager
 * already registered in the scope, so both names share one object.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * The sticky the call log cancels is the call notification: the CallNotificationManager single.
 */
public final class MailboxStickyDefinition extends Lambda<MailboxSticky> implements Function2<Scope, ParametersHolder, MailboxSticky> {
    public static final MailboxStickyDefinition INSTANCE = new MailboxStickyDefinition();

    public MailboxStickyDefinition() {
        // Two is the arity, matching the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final MailboxSticky invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The parameters are unused; no qualifier or parameters are passed to the lookup.
        return (CallNotificationManager) scope.get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null);
    }
}
