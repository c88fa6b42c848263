/*
 * Java view of Kotlin suspend setters: each takes the new state plus a Continuation and returns
 * Object.
 */
package max;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AsyncBooleanAction {
    Object setEnabled(boolean newState, Continuation<? super Unit> continuation);

    Object setSilenced(boolean newState, Continuation<? super Unit> continuation);
}
