package max

/** The screens inject the app's coroutine dispatchers under this name. */
typealias ConnectionManager = CoroutineDispatchers
