package app.network

/**
 * Invoking this runs the repository's logout through the authenticator.
 */
internal class LogoutUserCoroutine(
    private val authenticator: TokenAuthenticator,
) {
    suspend fun invokeSuspend() {
        authenticator.authenticationRepository.logout()
    }
}
