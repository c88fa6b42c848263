/*
 * Creates a PhoneNumberMenu for Koin from three values the caller passes as parameters: a Context,
 * a View and a String, looked up by type in that order. Nothing comes from the scope. The first
 * missing parameter ends the call with a DefinitionParameterException naming its type, so later
 * parameters are never examined.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.view.View;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ViewFactoryDefinition extends Lambda implements Function2 {
    public static final ViewFactoryDefinition INSTANCE = new ViewFactoryDefinition();

    public ViewFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object obj = PhoneNumberMenu.Companion;
            // Unlike most definitions here, the context is a caller parameter rather than one
            // derived from the scope through resolveContext.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            if (value != null) {
                Context context = (Context) value;
                Object value2 = params.getOrNull(Reflection.getOrCreateKotlinClass(View.class));
                if (value2 != null) {
                    View view = (View) value2;
                    // The String is found by its type alone, with no name or position attached.
                    Object value3 = params.getOrNull(Reflection.getOrCreateKotlinClass(String.class));
                    if (value3 != null) {
                        return new PhoneNumberMenu(context, view, (String) value3);
                    }
                    StringBuilder sb3 = new StringBuilder();
                    String message = sb3.append("No value found for type '" + String.class.getName() + '\'').toString();
                    throw new DefinitionParameterException(message);
                }
                // For example, parameters holding a Context and a String but no View fail here,
                // with a message naming android.view.View.
                throw new DefinitionParameterException(new StringBuilder().append("No value found for type '" + View.class.getName() + '\'').toString());
            }
            throw new DefinitionParameterException(new StringBuilder().append("No value found for type '" + Context.class.getName() + '\'').toString());
        } catch (Throwable thrown) {
            // All three parameter errors, and any constructor failure, reach the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
