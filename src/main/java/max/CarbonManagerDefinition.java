/*
 * Supplies Smack's CarbonManager for the XMPPConnection the caller passes as a Koin parameter. The
 * manager comes from CarbonManager.getInstanceFor, so nothing is constructed here and no scope
 * dependency is read. Without a connection parameter, the call throws a
 * DefinitionParameterException naming XMPPConnection.
 */
package max;

import org.koin.core.error.DefinitionParameterException;

import kotlin.jvm.functions.Function2;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.carbons.CarbonManager;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class CarbonManagerDefinition extends Lambda implements Function2 {
    public static final CarbonManagerDefinition INSTANCE = new CarbonManagerDefinition();

    public CarbonManagerDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(XMPPConnection.class));
            if (value != null) {
                // Smack keeps one CarbonManager per connection, so calls with the same connection
                // yield the same manager.
                return CarbonManager.getInstanceFor((XMPPConnection) value);
            }
            String message = new StringBuilder().append("No value found for type '" + XMPPConnection.class.getName() + '\'').toString();
            throw new DefinitionParameterException(message);
        } catch (Throwable thrown) {
            // The parameter exception and anything thrown by getInstanceFor pass through
            // unchanged, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
