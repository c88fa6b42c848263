package max

/** A call jump that could not be started. */
class CallJumpException(message: String? = null) : Exception(message)
