/*
 * A three-way result: parsed success data, a typed error, or a thrown failure, each covariant.
 */
package app.result

sealed class Outcome<out B, out E> {
    data class Success<out B>(
        val data: B
    ) : Outcome<B, Nothing>()

    data class Error<out E>(
        val error: E
    ) : Outcome<Nothing, E>()

    data class Failure(
        val error: Throwable
    ) : Outcome<Nothing, Nothing>()
}
