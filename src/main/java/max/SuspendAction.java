/*
 * Abstract action that takes one value and completes as a suspending call.
 */
package max;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public abstract class SuspendAction<T> {
    public abstract Object invoke(T obj, Continuation<? super Unit> continuation);
}
