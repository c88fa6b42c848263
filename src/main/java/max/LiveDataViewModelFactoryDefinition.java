/*
 * Creates a CloseDialogsManager for Koin from a LiveData the caller passes as a parameter, plus
 * CosSettings and OverlayPermissionHelper resolved from the scope. Without a LiveData parameter,
 * the call throws a DefinitionParameterException naming LiveData before either scope lookup runs.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.LiveData;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class LiveDataViewModelFactoryDefinition extends Lambda implements Function2 {
    public static final LiveDataViewModelFactoryDefinition INSTANCE = new LiveDataViewModelFactoryDefinition();

    public LiveDataViewModelFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object obj = CloseDialogsManager.LOG;
            // Only the raw LiveData class is matched; its element type is erased and not checked.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(LiveData.class));
            if (value != null) {
                // The parameter value comes first, then the two scope lookups run left to right. A
                // missing CosSettings definition stops construction before OverlayPermissionHelper
                // is requested.
                return new CloseDialogsManager((LiveData) value, (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (OverlayPermissionHelper) scope.get(Reflection.getOrCreateKotlinClass(OverlayPermissionHelper.class), null, null));
            }
            String message = new StringBuilder().append("No value found for type '" + LiveData.class.getName() + '\'').toString();
            throw new DefinitionParameterException(message);
        } catch (Throwable thrown) {
            // Whatever was thrown above is rethrown as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
