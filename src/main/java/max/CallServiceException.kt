package max

/** Raised when the call service cannot do what was asked, for example while it is not logged in. */
class CallServiceException(message: String?) : Exception(message)
