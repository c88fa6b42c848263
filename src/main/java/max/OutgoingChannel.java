/*
 * Sending side of a channel, with suspending and non-suspending ways to send, plus close.
 */
package max;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface OutgoingChannel<E> {
    boolean close(Throwable cause);

    boolean offer(E element);

    Object send(E element, Continuation<? super Unit> continuation);

    Object trySend(E element);
}
