/*
 * Builds a VoicemailPlayer for Koin purely from four caller-supplied parameters, a MessageBody, a
 * DownloadManager, a PlaybackSource and a Handler, without resolving anything from the scope.
 * invoke checks them in that order and throws DefinitionParameterException for the first one
 * missing. Any throwable leaves through rethrow as the same object.
 */
package max;

import android.os.Handler;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class VoicemailPlayerFactoryDefinition extends Lambda<VoicemailPlayer> implements Function2<Scope, ParametersHolder, VoicemailPlayer> {
    public static final VoicemailPlayerFactoryDefinition INSTANCE = new VoicemailPlayerFactoryDefinition();

    public VoicemailPlayerFactoryDefinition() {
        super(2);
    }

    @Override
    public final VoicemailPlayer invoke(Scope scope, ParametersHolder parametersHolder) {
        try {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(parametersHolder, "params");
            // Matched by type rather than position, so callers may pass the four values in any
            // order.
            Object messageBodyParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(MessageBody.class));
            if (messageBodyParam == null) {
                // The message begins "No value found for type '" and ClassNameAppender completes
                // it from the class and a closing quote.
                String message = ClassNameAppender.appendClassName(MessageBody.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            MessageBody messageBody = (MessageBody) messageBodyParam;
            // Example: parameters holding only a MessageBody and a Handler pass the first check
            // and fail here, so the exception names DownloadManager even though PlaybackSource is
            // missing too.
            Object downloadManagerParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(DownloadManager.class));
            if (downloadManagerParam == null) {
                String message = ClassNameAppender.appendClassName(DownloadManager.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            DownloadManager downloadManager = (DownloadManager) downloadManagerParam;
            Object playbackSourceParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(PlaybackSource.class));
            if (playbackSourceParam == null) {
                String message = ClassNameAppender.appendClassName(PlaybackSource.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            PlaybackSource playbackSource = (PlaybackSource) playbackSourceParam;
            Object handlerParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(Handler.class));
            if (handlerParam == null) {
                String message = ClassNameAppender.appendClassName(Handler.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            // Only reached when all four lookups returned non-null values; the Handler cast
            // happens here rather than in a local.
            return new VoicemailPlayer(messageBody, downloadManager, playbackSource, (Handler) handlerParam);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast cannot fail, so the caught throwable, checked or not, propagates
        // unchanged and the method never returns.
        throw (T) thrown;
    }
}
