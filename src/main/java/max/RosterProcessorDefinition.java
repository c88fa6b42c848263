/*
 * Needs two caller-supplied parameters, an AppContextWrapper and a BooleanListener, and combines
 * them with four scope lookups into a new RosterProcessor, under a factory label. Parameters are
 * read before any lookup, so a missing one fails without touching the scope. Failures leave
 * through sneakyThrow with their original type.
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

public final class RosterProcessorDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final RosterProcessorDefinition INSTANCE = new RosterProcessorDefinition();

    public RosterProcessorDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            try {
            Scope scope = (Scope) scopeObject;
            ParametersHolder params = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            // Parameters are matched by type, not position, so the two values may be passed in
            // either order. If the wrapper is missing, the BooleanListener is never checked.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(AppContextWrapper.class));
            if (value == null)
                throw new DefinitionParameterException("No value found for type '" + AppContextWrapper.class.getName() + '\'');
            AppContextWrapper appContext = (AppContextWrapper) value;
            // The local is reused for the second parameter because its first value was already
            // copied into appContext.
            value = params.getOrNull(Reflection.getOrCreateKotlinClass(BooleanListener.class));
            if (value == null)
                throw new DefinitionParameterException("No value found for type '" + BooleanListener.class.getName() + '\'');
            // ImRosterRepository, ItemRepository, VCardUtils and ServerContactsRepository are
            // resolved in that order, only after both parameters are in hand.
            return new RosterProcessor(appContext, (BooleanListener) value,
                    (ImRosterRepository) scope.get(Reflection.getOrCreateKotlinClass(ImRosterRepository.class), null, null),
                    (ItemRepository) scope.get(Reflection.getOrCreateKotlinClass(ItemRepository.class), null, null),
                    (VCardUtils) scope.get(Reflection.getOrCreateKotlinClass(VCardUtils.class), null, null),
                    (ServerContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ServerContactsRepository.class), null, null));
            } catch (Throwable thrown) {
                // The original Throwable, whether a missing parameter or a lookup error,
                // propagates with its own type.
                throw sneakyThrow(thrown);
            }
        }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the same object without wrapping it.
        throw (T) thrown;
    }
}
