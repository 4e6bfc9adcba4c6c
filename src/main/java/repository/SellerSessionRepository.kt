package repository

import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.User

interface SellerSessionRepository {
    fun clearSession()

    suspend fun fetchSwishNumber(): SwishNumber
    suspend fun loadCurrentUser(): User
    suspend fun refreshUser(): User

    fun observeSelectedSwishNumber(): Flow<SwishNumber>
    /**
     * Non-suspending, unlike fetchSwishNumber; throws IllegalStateException when no number is
     * selected or found.
     */
    fun valreRiaNumber(): SwishNumber

    fun observeUser(): Flow<User?>
}
