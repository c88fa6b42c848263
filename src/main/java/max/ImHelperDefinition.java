/*
 * A Koin definition function that takes a Scope and a ParametersHolder and resolves to the
 * ImHelper.INSTANCE object.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands out the one ImHelper object; it needs neither the scope nor any parameter.
 */
public final class ImHelperDefinition extends Lambda<ImHelper> implements Function2<Scope, ParametersHolder, ImHelper> {
    public static final ImHelperDefinition INSTANCE = new ImHelperDefinition();

    public ImHelperDefinition() {
        // Arity 2 matches the two arguments of Function2.
        super(2);
    }

    @Override
    public final ImHelper invoke(Scope scope, ParametersHolder parametersHolder) {
        // Both arguments are checked for null and throw when missing, though neither is used.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return ImHelper.INSTANCE;
    }
}
