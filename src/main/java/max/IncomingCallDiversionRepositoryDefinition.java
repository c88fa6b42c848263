package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Constructs the incoming call diversion repository (DiversionStore) with no dependencies; the scope and parameters are
 * only checked for null and never read.
 */
public final class IncomingCallDiversionRepositoryDefinition extends Lambda implements Function2 {
    public static final IncomingCallDiversionRepositoryDefinition INSTANCE = new IncomingCallDiversionRepositoryDefinition();

    public IncomingCallDiversionRepositoryDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new DiversionStore();
    }
}
