/*
 * Declares suspending storage for one nullable refresh token.
 */
package sessionstore

interface SessionDataStore {
    suspend fun setRefreshToken(refreshToken: String)
    suspend fun awaitRefreshToken(): String?
    suspend fun clearRefreshToken()
}
