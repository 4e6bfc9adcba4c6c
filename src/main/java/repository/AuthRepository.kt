package repository

import app.dataresult.DataResult
import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.AppRetirementStatus
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.User
import seller.model.SellerSaleShift

interface AuthRepository {
    suspend fun getAppRetirementStatus(): AppRetirementStatus

    /**
     * Wrapped in DataResult, unlike the other fetch calls, which return bare values.
     */
    suspend fun fetchUserById(swishNumber: String): DataResult<User>
    fun observeLoginEnabled(): Flow<Boolean>

    fun isLoggedIn(): Boolean
    fun logout()

    suspend fun authenticate(authCode: String): AuthResult

    suspend fun fetchLoginToken(): LoginTokenResponse
    suspend fun fetchCurrentUser(): User
    suspend fun fetchLoginIdentifier(): String

    /**
     * Returns nothing; StoredShiftListViewModel treats a normal return as success and any
     * non-cancellation exception as failure.
     */
    suspend fun loginToShift(shift: SellerSaleShift)

    suspend fun refreshSession()
}
