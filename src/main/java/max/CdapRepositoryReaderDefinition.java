/*
 * Wraps the scope's CdapRepository, its only dependency, in a new CdapRepositoryReader on each
 * invoke. The receiver is labelled $this$factory in the null-check messages.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CdapRepositoryReaderDefinition extends Lambda implements Function2 {
    public static final CdapRepositoryReaderDefinition INSTANCE = new CdapRepositoryReaderDefinition();

    public CdapRepositoryReaderDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$factory = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Koin throws if no CdapRepository is bound, and that exception leaves invoke as is.
        return new CdapRepositoryReader((CdapRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null));
    }
}
