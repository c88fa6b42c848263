/*
 * Koin definition function for the single OeService: when invoked with the resolving scope, it
 * pulls both dependencies from that scope.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/** Builds the OeService from the app Context and the AnalyticsTracker of the scope. */
public final class OeServiceDefinition extends Lambda<OeService> implements Function2<Scope, ParametersHolder, OeService> {
    public static final OeServiceDefinition INSTANCE = new OeServiceDefinition();

    public OeServiceDefinition() {
        // The 2 is the arity of invoke, matching Function2.
        super(2);
    }

    @Override
    public final OeService invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Each get uses no qualifier and no parameters, so it resolves the scope's default binding
        // for the type and fails if none is declared.
        return new OeService((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null),
            (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
