/*
 * Takes a RecordingController.Config from the caller's parameters and wraps it in a new
 * RecordingController, under a factory label. Nothing is resolved from the scope.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class RecordingControllerDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final RecordingControllerDefinition INSTANCE = new RecordingControllerDefinition();

    public RecordingControllerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            try {
            Scope scope = (Scope) scopeObject;
            ParametersHolder params = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            // getOrNull returns the first parameter whose type matches Config, or null when none
            // was passed.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(RecordingController.Config.class));
            if (value == null)
                throw new DefinitionParameterException("No value found for type '" + RecordingController.Config.class.getName() + '\'');
            return new RecordingController((RecordingController.Config) value);
            } catch (Throwable thrown) {
                // The caught Throwable is rethrown as itself, so callers see
                // DefinitionParameterException unchanged.
                throw sneakyThrow(thrown);
            }
        }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the same object without wrapping it.
        throw (T) thrown;
    }
}
