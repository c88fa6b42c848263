package max;

import com.cysadex.call.RemoteControlReceiver;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Returns a new RemoteControlReceiver with no constructor dependencies; scope and arg are only
 * checked.
 */
public final class RemoteControlReceiverProvider extends Lambda implements Function0 {
    public static final RemoteControlReceiverProvider INSTANCE = new RemoteControlReceiverProvider();

    public RemoteControlReceiverProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new RemoteControlReceiver();
    }
}
