/*
 * Creates a MessageOverlay for Koin from three sources: a context derived from the scope, a
 * LiveData the caller passes as a parameter, and an OverlayPermissionHelper resolved from the
 * scope. A missing LiveData parameter ends the call with a DefinitionParameterException naming
 * LiveData.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import android.content.Context;

import androidx.lifecycle.LiveData;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ListViewModelDefinition extends Lambda implements Function2 {
    public static final ListViewModelDefinition INSTANCE = new ListViewModelDefinition();

    public ListViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object obj = MessageOverlay.log;
            // The context is resolved before the parameter check, so resolveContext runs even when
            // the LiveData parameter turns out to be missing.
            Context context = MiscUtilsKt.resolveContext(scope);
            // The value is matched by the raw LiveData class; its element type is erased and not
            // checked.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(LiveData.class));
            if (value != null) {
                return new MessageOverlay(context, (LiveData) value, (OverlayPermissionHelper) scope.get(Reflection.getOrCreateKotlinClass(OverlayPermissionHelper.class), null, null));
            }
            String message = new StringBuilder().append("No value found for type '" + LiveData.class.getName() + '\'').toString();
            throw new DefinitionParameterException(message);
        } catch (Throwable thrown) {
            // The parameter exception and any failure from resolveContext or the constructor pass
            // through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
