/*
 * A coroutine context that also exposes a CallGroupKey through getKey.
 */
package max;

import kotlin.coroutines.CoroutineContext;

public interface CallGroupProvider extends CoroutineContext {
    CallGroupKey getKey();
}
