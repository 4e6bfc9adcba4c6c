package repository

/**
 * Sealed, so a when over Pending, Success and Failed is exhaustive.
 */
sealed class AuthResult {
    object Pending : AuthResult()
    data class Success(val customToken: String) : AuthResult()
    data class Failed(val error: Throwable) : AuthResult()
}
