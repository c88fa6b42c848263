/*
 * Supplies Koin with a ForegroundTracker built around the OeService resolved from the scope,
 * ignoring supplied parameters.
 */
package max;

import com.cysadex.common.ForegroundTracker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ForegroundTrackerDefinition extends Lambda<ForegroundTracker> implements Function2<Scope, ParametersHolder, ForegroundTracker> {
    public static final ForegroundTrackerDefinition INSTANCE = new ForegroundTrackerDefinition();

    public ForegroundTrackerDefinition() {
        // Arity 2 for the Lambda base.
        super(2);
    }

    @Override
    public final ForegroundTracker invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // The OeService lookup uses no qualifier or parameters; if the scope cannot provide one,
        // the failure propagates out of invoke.
        return new ForegroundTracker((OeService) scope.get(Reflection.getOrCreateKotlinClass(OeService.class), null, null));
    }
}
