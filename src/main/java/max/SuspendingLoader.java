package max;

import kotlin.coroutines.Continuation;
import coil.size.Size;

/**
 * Kotlin compatible interface to implement asynchronous loading of items.
 */
public interface SuspendingLoader {

    /**
     * Always 0. A method call is not a compile-time constant, so callers do not inline it.
     */
    public static final int INITIAL_VALUE = createInitialValue();
    static int createInitialValue() {
        return 0;
    }

    Object loadItems(Continuation<? super Size> continuation);
}
