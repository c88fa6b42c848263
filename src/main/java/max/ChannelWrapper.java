/*
 * A coroutine that is also a Channel, passing every channel operation straight to a wrapped
 * delegate. Cancellation ties the two together: cancelling the wrapper cancels the delegate and
 * then the coroutine with one shared exception. A cancel that arrives after the job is already
 * cancelling or has completed exceptionally is ignored.
 */
package max;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelResult;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;

public class ChannelWrapper<E> extends AbstractCoroutine<Unit> implements Channel<E> {

    /**
     * Receives every send, receive, close and iteration call, since the wrapper keeps no channel
     * state of its own.
     */
    public final Channel<E> delegate;

    public ChannelWrapper(CoroutineContext parentContext, Channel<E> delegate, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
        this.delegate = delegate;
    }

    @Override
    public Object trySend(E element) {
        return delegate.trySend(element);
    }

    @Override
    public ChannelIterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public Object send(E element, Continuation<? super Unit> continuation) {
        return delegate.send(element, continuation);
    }

    @Override
    public boolean close(Throwable cause) {
        return delegate.close(cause);
    }

    @Override
    public Object receiveCatching(Continuation<? super ChannelResult<? extends E>> continuation) {
        return delegate.receiveCatching(continuation);
    }

    @Override
    public boolean offer(E e) {
        return delegate.offer(e);
    }

    @Override
    public void cancelInternal(Throwable cause) {
        // Turns the cause into a CancellationException using the default arguments, so the
        // delegate and this job are cancelled with the same exception object, the delegate first.
        CancellationException ex = JobSupport.toCancellationException$default(this, cause, null, 1, null);
        delegate.cancel(ex);
        cancelCoroutine(ex);
    }

    @Override
    public final void cancel(CancellationException cause) {
        Object state = getState$kotlinx_coroutines_core();
        // A job that has completed exceptionally or is already cancelling has been cancelled
        // before, so a repeat call returns without cancelling the delegate again.
        if ((state instanceof CompletedExceptionally) || ((state instanceof JobSupport.Finishing) && ((JobSupport.Finishing) state).isCancelling())) {
            return;
        }
        // A null cause is replaced with a JobCancellationException carrying this job's default
        // message.
        cancelInternal(cause != null ? cause : new JobCancellationException(cancellationExceptionMessage(), null, this));
    }

}
