/*
 * Creates an SmsSender for a Context the caller must supply as a parameter, plus the
 * PhoneNumberFormatter and ChatPreferences bound in the scope. The Context comes from the
 * parameters, not from MiscUtilsKt.resolveContext, so each caller decides which Context is used.
 */
package max;

import android.content.Context;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class SmsSenderDefinition extends Lambda implements Function2 {
    public static final SmsSenderDefinition INSTANCE = new SmsSenderDefinition();

    public SmsSenderDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        try {
            Scope $this$factory = (Scope) scope;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object companion = SmsSender.class;
            // getOrNull returns the first Context-typed parameter or null, and null leads to a
            // DefinitionParameterException naming Context.
            Object context = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            if (context == null) {
                String message = TypeMessages.finish(Context.class, MessageBuilders.start("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            // The formatter is resolved before ChatPreferences, and a missing binding for either
            // one throws through rethrow.
            return new SmsSender((Context) context, (PhoneNumberFormatter) $this$factory.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (ChatPreferences) $this$factory.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T resolves to RuntimeException where this is called, so checked exceptions pass through
        // unwrapped; the method never returns normally.
        throw (T) thrown;
    }
}
