/*
 * Supplies Koin with a new StatusViewModel that takes no constructor arguments.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class StatusViewModelDefinition extends Lambda<StatusViewModel> implements Function2<Scope, ParametersHolder, StatusViewModel> {
    /**
     * Shared stateless instance.
     */
    public static final StatusViewModelDefinition INSTANCE = new StatusViewModelDefinition();

    public StatusViewModelDefinition() {
        super(2);
    }

    @Override
    public final StatusViewModel invoke(Scope scope, ParametersHolder parametersHolder) {
        // The "$this$viewModel" label only names the parameter in the NullPointerException raised
        // when the scope is null.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new StatusViewModel();
    }
}
