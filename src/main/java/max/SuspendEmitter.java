package max;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface SuspendEmitter {
    Object emit(EmitTarget intent, ImageResult result, Continuation<? super Unit> continuation);

    /**
     * Always 0, since createDefaultMode returns a constant.
     */
    public static final int DEFAULT_MODE = createDefaultMode();

    static int createDefaultMode() {
        return 0;
    }
}
