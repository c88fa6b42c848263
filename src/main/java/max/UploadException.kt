package max

/** An upload of a problem report file to the account server failed. */
class UploadException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
