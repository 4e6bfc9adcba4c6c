/*
 * Caches the signed-in user in memory and matches the selected Swish number against that user's
 * numbers. loadCurrentUser fills the cache from the auth repository, and clearSession empties it.
 * valreRiaNumber reads both current values at once and throws if either is missing.
 * observeSelectedSwishNumber combines the two flows and waits for a match.
 */
package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.User

class DefaultUserRepository(
    private val authenticationRepository: AuthRepository,
    private val organizationsRepository: OrganizationsRepository
) : SellerSessionRepository {

    private val currentUser = MutableStateFlow<User?>(null)

    /**
     * Throws when no number is selected (null or empty), when no user is cached, or when the user
     * has no matching number.
     */
    override fun valreRiaNumber(): SwishNumber {
        val swishNumber = organizationsRepository.observeSelectedNumber().value
        if (swishNumber.isNullOrEmpty()) {
            throw IllegalStateException("No swishnumber selected")
        }
        val user = currentUser.value ?: throw IllegalStateException("No current user")
        return user.swishnumbers.firstOrNull { it.number == swishNumber }
            ?: throw IllegalStateException("Cannot find current swishnumber")
    }

    override suspend fun fetchSwishNumber(): SwishNumber {
        return observeSelectedSwishNumber().first()
    }

    /**
     * A null user or an unmatched number is filtered out, so fetchSwishNumber suspends until a
     * match appears.
     */
    override fun observeSelectedSwishNumber(): Flow<SwishNumber> {
        return combine(organizationsRepository.observeSelectedNumber(), observeUser()) { swishNumber, currentUser ->
            currentUser?.swishnumbers?.firstOrNull { it.number == swishNumber }
        }.filterNotNull()
    }

    override fun observeUser(): Flow<User?> = currentUser.asStateFlow()

    override suspend fun loadCurrentUser(): User {
        val user = authenticationRepository.fetchCurrentUser()
        // Cache the result so valreRiaNumber and observers of observeUser see it.
        currentUser.value = user
        return user
    }

    override fun clearSession() {
        // Afterwards valreRiaNumber throws until loadCurrentUser runs again.
        currentUser.value = null
    }

    /**
     * A cached user is returned as is; the auth repository is called only when the cache is empty.
     */
    override suspend fun refreshUser(): User {
        return currentUser.value ?: loadCurrentUser()
    }
}
