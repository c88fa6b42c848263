/*
 * Builds a GroupChatController from three values the caller must pass in the ParametersHolder, a
 * TextSender, an ImLoginController and an android Handler, plus a GroupChatRepository resolved
 * from the Koin scope. The parameters are checked in that order, and the first missing one raises
 * DefinitionParameterException before the repository is looked up. Any throwable from the body is
 * rethrown unchanged through sneakyThrow.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.functions.Function2;

import android.os.Handler;

import com.cysadex.im.frontend.textsender.TextSender;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class TextSenderFactoryDefinition extends Lambda implements Function2 {
    public static final TextSenderFactoryDefinition INSTANCE = new TextSenderFactoryDefinition();

    public TextSenderFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope2 = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope2, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object log = GroupChatController.LOG;
            // Each value is found by its type, not its position, so callers may pass the three in
            // any order.
            Object textSenderParam = params.getOrNull(Reflection.getOrCreateKotlinClass(TextSender.class));
            if (textSenderParam == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(TextSender.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            TextSender textSender = (TextSender) textSenderParam;
            Object imSystemParam = params.getOrNull(Reflection.getOrCreateKotlinClass(ImLoginController.class));
            if (imSystemParam == null) {
                // The message carries the full type name, for example No value found for type
                // 'max.ImLoginController' when no ImLoginController was passed.
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(ImLoginController.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            ImLoginController iMSystem = (ImLoginController) imSystemParam;
            Object handlerParam = params.getOrNull(Reflection.getOrCreateKotlinClass(Handler.class));
            if (handlerParam == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(Handler.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            Handler handler = (Handler) handlerParam;
            // GroupChatRepository is the only dependency taken from the scope; it is resolved only
            // after all three parameters pass, so a missing parameter never triggers that lookup.
            return new GroupChatController(textSender, iMSystem, handler, (GroupChatRepository) scope2.get(Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the caught throwable itself is thrown.
        throw (T) thrown;
    }
}
