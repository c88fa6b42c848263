/*
 * Builds a CosViewModel from the Context returned by resolveContext and a CosSettings resolved
 * from the Koin scope; the receiver check uses the name $this$viewModel rather than $this$single.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class CosViewModelDefinition extends Lambda implements Function2 {
    public static final CosViewModelDefinition INSTANCE = new CosViewModelDefinition();

    public CosViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // CosSettings is looked up by type without a qualifier; if the scope has no definition for
        // it, get throws before the view model exists.
        return new CosViewModel(MiscUtilsKt.resolveContext(scope2), (CosSettings) scope2.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null));
    }
}
