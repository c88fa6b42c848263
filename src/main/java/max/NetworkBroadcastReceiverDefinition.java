/*
 * Supplies a NetworkBroadcastReceiver created with no arguments; neither the scope nor the
 * parameters feed into it.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.network.NetworkBroadcastReceiver;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class NetworkBroadcastReceiverDefinition extends Lambda implements Function2 {
    public static final NetworkBroadcastReceiverDefinition INSTANCE = new NetworkBroadcastReceiverDefinition();

    public NetworkBroadcastReceiverDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Only construction happens here; nothing in this method registers the receiver with
        // Android.
        return new NetworkBroadcastReceiver();
    }
}
