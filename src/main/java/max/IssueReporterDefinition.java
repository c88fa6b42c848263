/*
 * Builds the app's IssueReporter for Koin: invoke casts its two arguments to the scope and the
 * parameter holder, checks that both are non-null, and then ignores them.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Koin single definition: one IssueReporter for the app, with no constructor dependencies.
 */
public final class IssueReporterDefinition extends Lambda implements Function2 {
    /**
     * invoke keeps no state, so this one instance can serve every resolution.
     */
    public static final IssueReporterDefinition INSTANCE = new IssueReporterDefinition();

    public IssueReporterDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        // Throws NullPointerException naming the parameter when Koin passes null.
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new IssueReporter();
    }
}
