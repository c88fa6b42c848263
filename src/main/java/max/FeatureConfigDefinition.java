/*
 * A Koin definition function that builds a FeatureConfig with no arguments; FeatureConfig looks up
 * its branding, CDAP and class-of-service dependencies each time a check runs, so nothing is
 * resolved here.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/** Builds the FeatureConfig; it reads its dependencies from Koin when asked. */
public final class FeatureConfigDefinition extends Lambda<FeatureConfig> implements Function2<Scope, ParametersHolder, FeatureConfig> {
    public static final FeatureConfigDefinition INSTANCE = new FeatureConfigDefinition();

    public FeatureConfigDefinition() {
        super(2);
    }

    @Override
    public final FeatureConfig invoke(Scope scope, ParametersHolder parametersHolder) {
        // Both arguments must be non-null, though neither is used.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new FeatureConfig();
    }
}
