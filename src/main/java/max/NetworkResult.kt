package max

/** How a post to the server went: Success once the server has taken it, Failure otherwise. */
sealed class NetworkResult {
    object Success : NetworkResult()
    object Failure : NetworkResult()
}
