/*
 * Gathers the resolved Context and nine receivers and handlers from the Koin scope and hands them
 * all to one new CallReceiverManager. Four of those types come from com.cysadex packages and five
 * from this package. Each is looked up by class alone, with no qualifier and no parameters. The
 * parameters holder is checked for null and otherwise ignored.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.call.MiscBroadcastReceiver;
import com.cysadex.call.RemoteControlReceiver;
import com.cysadex.im.IMShutdownHandler;
import com.cysadex.network.NetworkBroadcastReceiver;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class CallReceiverManagerDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final CallReceiverManagerDefinition INSTANCE = new CallReceiverManagerDefinition();

    public CallReceiverManagerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // Lookups run in argument order. The first class with no matching definition makes
            // Koin throw, no later receiver is resolved, and no manager is built. All nine types
            // must therefore be resolvable for this call to succeed, and adding a receiver here
            // means it must be registered too.
            return new CallReceiverManager(
                    MiscUtilsKt.resolveContext(scope),
                    (MiscBroadcastReceiver) scope.get(Reflection.getOrCreateKotlinClass(MiscBroadcastReceiver.class), null, null),
                    (IMShutdownHandler) scope.get(Reflection.getOrCreateKotlinClass(IMShutdownHandler.class), null, null),
                    (NetworkBroadcastReceiver) scope.get(Reflection.getOrCreateKotlinClass(NetworkBroadcastReceiver.class), null, null),
                    (RemoteControlReceiver) scope.get(Reflection.getOrCreateKotlinClass(RemoteControlReceiver.class), null, null),
                    (CellCallStateReceiver) scope.get(Reflection.getOrCreateKotlinClass(CellCallStateReceiver.class), null, null),
                    (OutgoingCallReceiver) scope.get(Reflection.getOrCreateKotlinClass(OutgoingCallReceiver.class), null, null),
                    (SyncContactsToNativeDbBroadcastReceiver) scope.get(Reflection.getOrCreateKotlinClass(SyncContactsToNativeDbBroadcastReceiver.class), null, null),
                    (SyncContactsFromNativeDbReceiver) scope.get(Reflection.getOrCreateKotlinClass(SyncContactsFromNativeDbReceiver.class), null, null),
                    (NativeContactsChangedBroadcastReceiver) scope.get(Reflection.getOrCreateKotlinClass(NativeContactsChangedBroadcastReceiver.class), null, null)
            );
        }
}
