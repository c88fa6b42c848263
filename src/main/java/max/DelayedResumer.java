package max;
import kotlin.Unit;

public interface DelayedResumer {
    /**
     * The unit of t is not stated by this interface.
     */
    void resumeAfterDelay(long t, Continuation2<? super Unit> continuation);
}
