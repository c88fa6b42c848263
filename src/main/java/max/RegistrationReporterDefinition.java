/*
 * A Koin definition function that builds a new RegistrationReporter on each call. The reporter
 * creates its own logger and state, so the scope and parameters are only null-checked and never
 * read.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a RegistrationReporter; it fetches its own services.
 */
public final class RegistrationReporterDefinition extends Lambda<RegistrationReporter> implements Function2<Scope, ParametersHolder, RegistrationReporter> {
    public static final RegistrationReporterDefinition INSTANCE = new RegistrationReporterDefinition();

    /**
     * Two is the arity that Lambda records, matching the two arguments of invoke.
     */
    public RegistrationReporterDefinition() {
        super(2);
    }

    @Override
    public final RegistrationReporter invoke(Scope scope, ParametersHolder parametersHolder) {
        // Each check throws if its argument is null, so the reporter is built only for non-null
        // arguments.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new RegistrationReporter();
    }
}
