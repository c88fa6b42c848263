/*
 * Creates a Smack XMPPTCPConnection from an XMPPTCPConnectionConfiguration that the caller must
 * pass among the parameters; the scope supplies nothing. The connection is only constructed, so
 * the caller still has to connect and log in.
 */
package max;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class XmppConnectionDefinition extends Lambda implements Function2 {
    public static final XmppConnectionDefinition INSTANCE = new XmppConnectionDefinition();

    public XmppConnectionDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        try {
            Scope $this$factory = (Scope) scope;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            // Only the first parameter of the configuration type counts. With none, the null
            // branch throws a DefinitionParameterException naming XMPPTCPConnectionConfiguration.
            Object configuration = params.getOrNull(Reflection.getOrCreateKotlinClass(XMPPTCPConnectionConfiguration.class));
            if (configuration == null) {
                String message = TypeMessages.finish(XMPPTCPConnectionConfiguration.class, MessageBuilders.start("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            // Each call builds a separate connection object, even for the same configuration.
            return new XMPPTCPConnection((XMPPTCPConnectionConfiguration) configuration);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call, lets any throwable
        // out unwrapped; nothing is returned.
        throw (T) thrown;
    }
}
