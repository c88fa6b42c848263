package max

/**
 * Covariant Nothing lets Success or Failure stand for any RequestOutcome type.
 */
sealed class RequestOutcome<out T, out U : Throwable> {
    data class Success<T>(val data: T) : RequestOutcome<T, Nothing>()
    data class Failure<U : Throwable>(val error: U) : RequestOutcome<Nothing, U>()
}
