/*
 * Supplies the KeepaliveTimeStatsRepository to Koin. invoke casts its two arguments to the scope
 * and the parameter holder, checks that both are non-null, and returns a new repository without
 * reading either.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Koin single definition: one KeepaliveTimeStatsRepository, so every reader sees the same keepalive samples.
 */
public final class KeepaliveTimeStatsRepositoryDefinition extends Lambda implements Function2 {
    /**
     * The function keeps no state, so this single instance can be registered directly.
     */
    public static final KeepaliveTimeStatsRepositoryDefinition INSTANCE = new KeepaliveTimeStatsRepositoryDefinition();

    public KeepaliveTimeStatsRepositoryDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        // Throws NullPointerException naming the argument if Koin passes null.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new KeepaliveTimeStatsRepository();
    }
}
