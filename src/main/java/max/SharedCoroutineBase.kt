package max

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Abstract base for main coroutine dispatchers that also implement [DelayedResumer].
 */
abstract class SharedCoroutineBase :
        MainCoroutineDispatcher(),
        DelayedResumer
