/*
 * Koin calls invoke with a scope and its parameters, both typed as Object and cast here. It asks
 * the scope for the MailboxDatabase by class, with no qualifier, and wraps it in a new
 * MailboxRepository.
 */
package max;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Koin single definition: a MailboxRepository over the shared MailboxDatabase.
 */
public final class MailboxRepositoryDefinition extends Lambda implements Function2 {
    public static final MailboxRepositoryDefinition INSTANCE = new MailboxRepositoryDefinition();

    public MailboxRepositoryDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        // An argument of the wrong type fails with ClassCastException before the null checks run.
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // If no MailboxDatabase is defined, the scope's get throws and no repository is made.
        return new MailboxRepository((MailboxDatabase) $this$single.get(Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, null));
    }
}
