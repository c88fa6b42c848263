/*
 * Contract for resuming a suspended continuation once a delay of t has passed.
 */
package max;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public interface DelayedResumer {
    void resumeAfterDelay(long t, CancellableContinuation<? super Unit> continuation);
}
