/*
 * Contract for signing users in and out, with most calls suspending and a few plain ones for state
 * checks and demo mode. A login order is checked by reference and answered with an AuthResult,
 * which can still be Pending. The seller login takes a whole SellerSaleShift rather than an id.
 */
package repository

import app.dataresult.DataResult
import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.AppRetirementStatus
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.User
import seller.model.SellerSaleShift

interface AuthRepository {
    suspend fun fetchAppRetirementStatus(): AppRetirementStatus?

    suspend fun logInUser(token: String): DataResult<User>
    fun observeLoginEnabled(): Flow<Boolean?>

    fun isLoggedIn(): Boolean
    fun activateDemoMode()

    suspend fun checkBankIdLoginStatus(orderRef: String): AuthResult

    suspend fun fetchLoginToken(): LoginTokenResponse
    suspend fun fetchCurrentUser(): User
    suspend fun refreshCurrentSession(): String

    suspend fun loginAsSeller(shift: SellerSaleShift)

    suspend fun logout()
}
