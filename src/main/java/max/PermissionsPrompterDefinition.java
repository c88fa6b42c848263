/*
 * The factory function that Koin calls with its scope and parameters to build the
 * PermissionsPrompter.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the PermissionsPrompter; it fetches its own services.
 */
public final class PermissionsPrompterDefinition extends Lambda<PermissionsPrompter> implements Function2<Scope, ParametersHolder, PermissionsPrompter> {
    /**
     * The definition holds no state, so one shared instance serves.
     */
    public static final PermissionsPrompterDefinition INSTANCE = new PermissionsPrompterDefinition();

    public PermissionsPrompterDefinition() {
        super(2);
    }

    @Override
    public final PermissionsPrompter invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Neither the scope nor the parameters are used; each call returns a new prompter.
        return new PermissionsPrompter();
    }
}
