/*
 * Declares three getters, each returning a coroutine dispatcher for callers to run work on.
 */
package max;

import kotlinx.coroutines.CoroutineDispatcher;

public interface ActionProvider {
    CoroutineDispatcher getFirstAction();
    CoroutineDispatcher getSecondAction();
    CoroutineDispatcher getThirdAction();
}
