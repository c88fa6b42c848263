package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the CallLogSync singleton from the parameters of its first caller, the main sync thread of the
 * mailbox: the mailbox's SiParameters and whether the server names the lists Meta_Subscriber_CallLists.
 */
public final class CallLogSyncDefinition extends Lambda<CallLogSync> implements Function2<Scope, ParametersHolder, CallLogSync> {
    public static final CallLogSyncDefinition INSTANCE = new CallLogSyncDefinition();

    public CallLogSyncDefinition() {
        super(2);
    }

    @Override
    public final CallLogSync invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "params");
        return new CallLogSync((SiParameters) parametersHolder.elementAt(0, Reflection.getOrCreateKotlinClass(SiParameters.class)),
                (Boolean) parametersHolder.elementAt(1, Reflection.getOrCreateKotlinClass(Boolean.class)));
    }
}
