/*
 * Assembles a CallHelper from a Context the caller supplies and from three collaborators resolved
 * from the scope: ByodCallPreparer, PhoneNumberFormatter and ContactsRepository. The parameter is
 * read first, and the scope lookups then run in constructor order. Every exception from any step
 * leaves through sneakyThrow with its original type.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Intrinsics;

public final class CallHelperFactory extends Lambda implements Function2 {
    public static final CallHelperFactory INSTANCE = new CallHelperFactory();

    public CallHelperFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) arg;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object companion = CallHelper.Companion;
            // Chosen by type among the supplied parameters, so a Context given at any position is
            // found.
            Object contextValue = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            // Context is required; a null throws DefinitionParameterException before any scope lookup runs.
            if (contextValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(Context.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            Context context = (Context) contextValue;
            // Each lookup passes no qualifier and no parameters, so resolution goes by type alone.
            // If the preparer lookup throws, the formatter and the repository are never requested.
            ByodCallPreparer callPreparer = (ByodCallPreparer) scope.get(Reflection.getOrCreateKotlinClass(ByodCallPreparer.class), null, null);
            PhoneNumberFormatter formatter = (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
            ContactsRepository contactsRepository = (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null);
            return new CallHelper(context, callPreparer, formatter, contactsRepository);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast is unchecked, so DefinitionParameterException and resolution errors
        // propagate unchanged; the method never returns normally.
        throw (T) thrown;
    }
}
