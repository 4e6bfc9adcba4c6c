package repository

/**
 * Sealed, so a when over Pending, Success and Failure is exhaustive.
 */
sealed class AuthResult {
    object Pending : AuthResult()
    data class Success(val customToken: String) : AuthResult()
    data class Failure(val error: Throwable) : AuthResult()
}
