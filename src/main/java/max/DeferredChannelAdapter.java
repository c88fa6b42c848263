/*
 * Coroutine wrapper that closes its channel when the coroutine ends: without a cause on success,
 * and with the cause on failure.
 */
package max;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public class DeferredChannelAdapter<E> extends ChannelRef implements ChannelProducer<E> {
    public DeferredChannelAdapter(CoroutineContext coroutineContext, Channel<E> channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    public boolean isCancelled() {
        return super.isCancelled();
    }

    @Override
    public void handleException(Throwable cause, boolean handled) {
        // If closing fails, for example because the channel is already closed, and the exception
        // was not handled, it goes to the context's exception handler.
        if (!this.delegate.close(cause) && !handled) {
            ObjectUtils.handleCoroutineException(this.context, cause);
        }
    }

    @Override
    public void onResult(Object obj) {
        Unit unit = (Unit) obj;
        boolean unused = this.delegate.close((Throwable) null);
    }
}
