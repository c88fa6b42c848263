/*
 * Requires one caller-supplied Long in its parameters and combines it with the resolved Context, a
 * repository, App.scopeHolder and analytics to return a ForwardVoicemailViewModel. A missing Long
 * ends the call with DefinitionParameterException before any scope lookup runs. Every failure
 * leaves through sneakyThrow with its original type.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import android.content.Context;

import com.cysadex.global.App;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ForwardVoicemailViewModelDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ForwardVoicemailViewModelDefinition INSTANCE = new ForwardVoicemailViewModelDefinition();

    public ForwardVoicemailViewModelDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            try {
            Scope scope = (Scope) scopeObject;
            ParametersHolder params = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(params, "params");
            // The Context is resolved before the parameter is read, so a resolveContext failure is
            // reported ahead of a missing Long.
            Context context = MiscUtilsKt.resolveContext(scope);
            // getOrNull picks the first parameter whose type matches Long. For parameters holding
            // 42L, value is 42L and longValue becomes 42; with no Long it is null.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(Long.class));
            if (value == null)
                throw new DefinitionParameterException("No value found for type '" + Long.class.getName() + '\'');
            long longValue = ((Number) value).longValue();
            // The trailing null is the constructor's default coroutine scope.
            return new ForwardVoicemailViewModel(
                context,
                longValue,
                    (ForwardVoicemailRepository) scope.get(Reflection.getOrCreateKotlinClass(ForwardVoicemailRepository.class), null, null),
                App.scopeHolder,
                    (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                null
            );
            } catch (Throwable thrown) {
                // The original Throwable propagates with its own type, including
                // DefinitionParameterException and Koin lookup errors. The outer throw is never
                // reached and only ends the catch block under Java's reachability rules.
                throw sneakyThrow(thrown);
            }
        }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so no conversion happens and the same object is thrown.
        // The RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
