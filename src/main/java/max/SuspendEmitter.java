/*
 * Declares a suspending emit call taking a transition target and an image result, plus a constant
 * DEFAULT_MODE set to 0.
 */
package max;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coil.request.ImageResult;
import coil.transition.TransitionTarget;

public interface SuspendEmitter {
    Object emit(TransitionTarget intent, ImageResult result, Continuation<? super Unit> continuation);

    public static final int DEFAULT_MODE = createDefaultMode();

    static int createDefaultMode() {
        return 0;
    }
}
