package max

/**
 * Covariant Nothing lets Success or Failure stand for any Outcome2 type.
 */
sealed class Outcome2<out T, out U : Throwable> {
    data class Success<T>(val data: T) : Outcome2<T, Nothing>()
    data class Failure<U : Throwable>(val error: U) : Outcome2<Nothing, U>()
}
