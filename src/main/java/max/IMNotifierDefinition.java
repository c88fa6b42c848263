/*
 * A Koin definition function that builds a MessageNotifier from the Context found through the
 * calling scope; the parameters holder is checked for null but never read.
 */
package max;

import com.cysadex.im.MessageNotifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** The single MessageNotifier (chat message and contact request notifications) on the app's Context. */
public final class IMNotifierDefinition extends Lambda<MessageNotifier> implements Function2<Scope, ParametersHolder, MessageNotifier> {
    /**
     * A shared instance for the module declaration to use; the lambda keeps no state.
     */
    public static final IMNotifierDefinition INSTANCE = new IMNotifierDefinition();

    public IMNotifierDefinition() {
        super(2);
    }

    @Override
    public MessageNotifier invoke(Scope scope, ParametersHolder parameters) {
        // Either null argument throws a NullPointerException before anything is built.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The Context comes from the scope passed in, not from the parameters.
        return new MessageNotifier(MiscUtilsKt.resolveContext(scope));
    }
}
