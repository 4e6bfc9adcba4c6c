package repository

import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.User

interface SellerSessionRepository {
    fun clearSession()

    suspend fun fetchSwishNumber(): SwishNumber
    suspend fun fetchUser(): User
    suspend fun refreshUser(): User

    fun observeSwishNumber(): Flow<SwishNumber?>
    /**
     * Non-suspending and nullable, unlike fetchSwishNumber, whose return type never allows null.
     */
    fun valreRiaNumber(): SwishNumber?

    fun observeUser(): Flow<User?>
}
