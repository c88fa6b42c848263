/*
 * A Koin single definition that always returns QuotaCapability.INSTANCE, so a lookup through Koin
 * gets the same object as direct static access.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * The one QuotaCapability instance, shared through Koin.
 */
public final class QuotaCapabilityDefinition extends Lambda<QuotaCapability> implements Function2<Scope, ParametersHolder, QuotaCapability> {
    public static final QuotaCapabilityDefinition INSTANCE = new QuotaCapabilityDefinition();

    public QuotaCapabilityDefinition() {
        // Arity 2 matches Function2's scope and parameters arguments.
        super(2);
    }

    @Override
    public final QuotaCapability invoke(Scope scope, ParametersHolder parametersHolder) {
        // A null scope or parameters throws here; neither is used after the check.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return QuotaCapability.INSTANCE;
    }
}
