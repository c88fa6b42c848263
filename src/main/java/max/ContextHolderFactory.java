/*
 * Wraps a Context that the caller supplies in a new ContextHolder, and the scope is only cast and
 * null-checked. The whole body sits inside a try. Any failure, including the
 * DefinitionParameterException for a missing Context, is rethrown through sneakyThrow with its
 * type intact.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Intrinsics;

public final class ContextHolderFactory extends Lambda implements Function2 {
    public static final ContextHolderFactory INSTANCE = new ContextHolderFactory();

    public ContextHolderFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) arg;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            // Found by type among the parameters, so its position does not matter.
            Object contextValue = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            // A null Context throws DefinitionParameterException with a message naming the type.
            if (contextValue == null) {
                throw new DefinitionParameterException("No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(Context.class)) + '\'');
            }
            return new ContextHolder((Context) contextValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves this cast unchecked at run time; the method always throws and never
        // returns.
        throw (T) thrown;
    }
}
