package max

/** The mailbox's settings could not be updated from the server. */
class SettingsUpdateException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
