/*
 * Instantiates a MiscBroadcastReceiver through its no-argument constructor each time invoke runs;
 * neither the scope nor the parameters feed into it.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import com.cysadex.call.MiscBroadcastReceiver;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MiscBroadcastReceiverProvider extends Lambda implements Function2 {
    public static final MiscBroadcastReceiverProvider INSTANCE = new MiscBroadcastReceiverProvider();

    public MiscBroadcastReceiverProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        // These checks reject a null receiver or argument before any MiscBroadcastReceiver is
        // created, even though neither value is used afterwards.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new MiscBroadcastReceiver();
    }
}
