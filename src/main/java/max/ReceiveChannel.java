/*
 * Declares a channel's receiving side: cancelling it with a cause, iterating over its elements, or
 * suspending to receive one element wrapped as a ChannelResult.
 */
package max;

import kotlinx.coroutines.channels.ChannelResult;

import kotlinx.coroutines.channels.ChannelIterator;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;

public interface ReceiveChannel<E> {
    void cancel(CancellationException cancellationException);

    ChannelIterator<E> iterator();

    Object receiveOrClosed(Continuation<? super ChannelResult<? extends E>> continuation);
}
