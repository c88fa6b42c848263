/*
 * Builds a BrandedCdapRequester for a Context the caller must pass in the parameters holder. It is
 * combined with the SecondaryBrandedHolder's instance, a Broadcaster, the CdapRepository and
 * BrandingUtils, all from the scope. Every throwable inside invoke leaves through rethrow with its
 * original type.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class BrandedCdapRequesterDefinition extends Lambda implements Function2 {
    public static final BrandedCdapRequesterDefinition INSTANCE = new BrandedCdapRequesterDefinition();

    public BrandedCdapRequesterDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        try {
            Scope $this$factory = (Scope) scope;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object companion = BrandedCdapRequester.Companion;
            // getOrNull picks the first parameter of type Context, so a caller passing only other
            // values reaches the null branch and gets a DefinitionParameterException.
            Object context = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            if (context == null) {
                String message = TypeMessages.finish(Context.class, MessageBuilders.start("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            // The holder is looked up under the SecondaryBrandedHolder class, and its getInstance
            // result, not the holder itself, becomes the second argument.
            return new BrandedCdapRequester((Context) context, ((BrandedInstanceHolder) $this$factory.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SecondaryBrandedHolder.class), null, null)).getInstance(), (Broadcaster) $this$factory.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null), (CdapRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null), (BrandingUtils) $this$factory.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so checked exceptions pass through
        // unwrapped. The return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
