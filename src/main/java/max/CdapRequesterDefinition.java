/*
 * Resolves the CDAP requester. invoke demands a Context among the caller's parameters, then builds
 * an SpService from it, the SecondaryBrandedHolder's instance, a Broadcaster and the
 * CdapRepository. Unlike the branded requester definition, it passes no BrandingUtils. Any
 * throwable escapes through rethrow, keeping its original type.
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

/**
 * Creates the CDAP requester (SpService) for a caller-supplied Context, with the broadcaster and repository taken
 * from the scope.
 */
public final class CdapRequesterDefinition extends Lambda implements Function2 {
    public static final CdapRequesterDefinition INSTANCE = new CdapRequesterDefinition();

    public CdapRequesterDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        try {
            Scope $this$factory = (Scope) scope;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            // Only the first Context-typed parameter counts; a holder with none, such as one from
            // a call made without parameters, yields null.
            Object context = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            if (context == null) {
                String message = TypeMessages.finish(Context.class, MessageBuilders.start("No value found for type '"), '\'');
                // The DefinitionParameterException reports the missing type to the Koin caller, so
                // SpService is never built with a null Context.
                throw new DefinitionParameterException(message);
            }
            return new SpService((Context) context, ((BrandedInstanceHolder) $this$factory.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SecondaryBrandedHolder.class), null, null)).getInstance(), (Broadcaster) $this$factory.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null), (CdapRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With T inferred as RuntimeException at the call site, checked exceptions pass through
        // unwrapped; nothing is ever returned.
        throw (T) thrown;
    }
}
