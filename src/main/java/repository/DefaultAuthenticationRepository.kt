/*
 * Manages the signed-in session. It turns a BankID login, a seller sales-shift or a stored refresh
 * token into an access token, which it places on the auth header interceptor, and a refresh token,
 * which it persists in the session data store. It reports login state through one shared state
 * flow. A non-empty sellerShiftId in preferences marks a seller session, and the repository then
 * uses the sales-session endpoints instead of the normal authorization ones. The class also reads
 * remote config for app retirement and maps BankID collect polling onto AuthResult.
 */
package repository

import com.squareup.moshi.Moshi
import app.dataresult.AccountKind
import app.dataresult.DataResult
import app.debug.FeatureFlag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import app.network.AuthHeaderInterceptor
import se.valreria.business.repository.datasources.RemoteConfigDataSource
import se.valreria.business.repository.datasources.SessionDataSource
import se.valreria.business.repository.model.AppRetirementStatus
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.AuthorizeResponse
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.User
import se.valreria.business.repository.model.toUser
import se.valreria.business.repository.util.ApiErrorException
import se.valreria.business.repository.util.BankIdCancelledError
import se.valreria.business.repository.util.BankIdCollectError
import seller.model.SellerSaleShift
import sessionstore.SessionDataStore

class DefaultAuthenticationRepository(
    private val authenticationDataSource: SessionDataSource,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val preferences: AppPreferences,
    private val organizationsRepository: OrganizationsRepository,
    private val authInterceptor: AuthHeaderInterceptor,
    private val moshi: Moshi,
    private val sessionDataStore: SessionDataStore,
    private val demoModeState: FeatureFlag,
) : AuthRepository {
    /**
     * Starts as null until a login, refresh or logout sets it, so observers can tell "not yet
     * known" apart from "logged out". isLoggedIn counts null as false.
     */
    private val loggedIn: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    override suspend fun fetchAppRetirementStatus(): AppRetirementStatus? {
        val updated = remoteConfigDataSource.fetchRemoteConfig()
        AppLogger.debug("Remote config was updated: $updated")

        val remoteConfigResponse = remoteConfigDataSource.getRetiredBuildVersion()
        AppLogger.debug("remoteConfigResponse $remoteConfigResponse")

        // An empty config string gives null without parsing. A parse failure is logged and also
        // gives null, so callers only ever get a status or null.
        return remoteConfigResponse.takeIf {
            it.isNotEmpty()
        }?.let {
            try {
                moshi.adapter(AppRetirementStatus::class.java).fromJson(remoteConfigResponse)
            } catch (e: Exception) {
                AppLogger.error(e, "Failed parsing app retirement response")
                null
            }
        }
    }

    override suspend fun logInUser(token: String): DataResult<User> {
        // Cancellation is rethrown so that coroutine cancellation does not become an error result.
        // Every other failure is wrapped by ApiErrorException.fromThrowable.
        val result: DataResult<AuthorizeResponse> = try {
            DataResult.Success(authenticationDataSource.authorize(token))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }

        val response = result.data()
        // Logs only whether an access token arrived, printing a placeholder instead of its value.
        AppLogger.debug("authorize: ${response?.accessToken?.let { "<redacted>" }}")
        if (result !is DataResult.Success) {
            // Falls back to a bare Exception if the result is neither Success nor an Error
            // carrying a throwable.
            return DataResult.Error((result as? DataResult.Error)?.throwable ?: Exception())
        }

        // A successful authorize response without a user counts as an authentication failure. In
        // that case no tokens are stored and loggedIn is not changed.
        val umsUser = result.data.user
            ?: return DataResult.Error(ApiErrorException.AuthenticationError())
        storeTokens(result.data)
        loggedIn.value = true
        return DataResult.Success(umsUser.toUser())
    }

    override fun observeLoginEnabled(): Flow<Boolean?> {
        return loggedIn.asStateFlow()
    }

    override fun isLoggedIn(): Boolean {
        return loggedIn.value == true
    }

    override fun activateDemoMode() {
        organizationsRepository.setSelectedNumber("1230000001")
        // runBlocking holds the calling thread until the refresh token is written, because this
        // method does not suspend.
        runBlocking { sessionDataStore.setRefreshToken("DEMO") }
        authInterceptor.token = "DEMO"
        loggedIn.value = true
    }

    override suspend fun fetchLoginToken(): LoginTokenResponse {
        return authenticationDataSource.createBankIdLoginToken()
    }

    override suspend fun fetchCurrentUser(): User {
        // Throws if no refresh token is stored. A non-empty sellerShiftId routes to the seller
        // path, which never calls refreshAuthorization.
        val token = sessionDataStore.awaitRefreshToken()
            ?: throw Exception("Missing refreshtoken from preferences")

        // Check if seller session
        if (preferences.sellerShiftId.isNotEmpty()) {
            return fetchCurrentSeller(token)
        }

        val response = authenticationDataSource.refreshAuthorization(token)
        val user = response.user ?: throw ApiErrorException.AuthenticationError()
        storeTokens(response)
        loggedIn.value = true
        return user.toUser()
    }

    // Login to shift
    override suspend fun loginAsSeller(shift: SellerSaleShift) {
        // The shift id is sent as the sales session token. Name, phone and the shared-device flag
        // come from preferences.
        val salesSessionResponse = authenticationDataSource.authoriseSeller(
            salesSessionToken = shift.id,
            givenName = preferences.sellerFirstName,
            surname = preferences.sellerLastName,
            phoneNumber = preferences.sellerPhone,
            isSharedDevice = preferences.isSharedDevice
        )

        // loggedIn becomes true before either token is stored.
        loggedIn.value = true

        // Set auth tokens
        authInterceptor.token = salesSessionResponse.accessToken
        sessionDataStore.setRefreshToken(salesSessionResponse.refreshToken)
    }

    override suspend fun logout() {
        // Demo mode and the shared-device flag are reset even when the user is already logged out.
        demoModeState.enabled.value = false
        preferences.isSharedDevice = false

        // Failures while clearing the session are ignored
        runCatching {
            // runCatching is inline, so this return leaves logout itself. An explicit false skips
            // all clearing, while a null (unknown) state still runs the full clear.
            if (loggedIn.value == false) return
            loggedIn.value = false

            // A failed server-side logout is only logged, so local tokens and preferences are
            // cleared regardless. The sales-session or normal endpoint is chosen by sellerShiftId.
            sessionDataStore.awaitRefreshToken()?.let {
                try {
                    if (preferences.sellerShiftId.isNotEmpty()) authenticationDataSource.logoutSalesSession(it)
                    else authenticationDataSource.logout(it)
                } catch (error: Exception) {
                    AppLogger.warn("Logging out user failed!, exception: $error")
                }
            }

            authInterceptor.token = null
            sessionDataStore.clearRefreshToken()
            // Emptying sellerShiftId makes later refreshes and user fetches take the normal,
            // non-seller path.
            preferences.sellerShiftId = ""
            preferences.selectedSwishNumber = null
            organizationsRepository.setSelectedNumber("")
        }
    }

    override suspend fun refreshCurrentSession(): String {
        // Returns a fresh access token. If no refresh token is stored, the user is logged out
        // first and then AuthenticationError is thrown.
        val token = sessionDataStore.awaitRefreshToken()
        if (token == null) {
            AppLogger.info("Missing refreshtoken, cannot fetch new accesstoken")
            logout()

            throw ApiErrorException.AuthenticationError("Missing refreshtoken")
        } else {
            // If seller session
            if (preferences.sellerShiftId.isNotEmpty()) {
                // The seller branch stores the rotated tokens directly and leaves loggedIn
                // unchanged.
                return authenticationDataSource.joinSalesSession(token).let {
                    // Store the tokens
                    authInterceptor.token = it.accessToken
                    sessionDataStore.setRefreshToken(it.refreshToken)

                    it.accessToken
                }
            }

            // else normal user
            return authenticationDataSource.refreshAuthorization(token).let {
                storeTokens(it)
                it.accessToken!!
            }
        }
    }

    override suspend fun checkBankIdLoginStatus(orderRef: String): AuthResult {
        // Maps the collect response onto AuthResult. "PENDING" gives Pending. "FAILED" with
        // hintCode "userCancel" gives BankIdCancelledError, and any other FAILED gives
        // BankIdCollectError. "COMPLETE" with a token gives Success, and without one a Failure.
        // Network and mapping errors become Failure, except cancellation, which is rethrown.
        return runCatching {
            authenticationDataSource.collectBankIdLogin(orderRef).also {
                AppLogger.debug("checkBankIdLoginStatus, response: ${it.status}")
            }
        }.mapCatching { response ->
            when (response.status) {
                "PENDING" -> AuthResult.Pending
                "FAILED" -> {
                    if (response.hintCode == "userCancel") {
                        AuthResult.Failure(BankIdCancelledError)
                    } else {
                        AuthResult.Failure(BankIdCollectError())
                    }
                }
                "COMPLETE" -> {
                    val customToken = response.token
                    if (customToken != null) AuthResult.Success(customToken)
                    else AuthResult.Failure(RuntimeException("Status was complete but received no customToken"))
                }
                else -> AuthResult.Failure(RuntimeException("Unknown status: ${response.status}"))
            }
        }.getOrElse { if (it is CancellationException) throw it; AuthResult.Failure(it) }
    }

    /**
     * Builds the User from the sales-session response instead of a server user record. It carries
     * empty reference and ssn, a name taken from preferences, and a single Swish number whose
     * organization has the SELLER role. An unrecognised or missing Swish number type maps to
     * CBASE. Any failure clears sellerShiftId and rethrows, so the next fetchCurrentUser falls
     * back to the normal refresh path.
     */
    suspend fun fetchCurrentSeller(refreshToken: String): User {
        return runCatching {
            authenticationDataSource.joinSalesSession(refreshToken).run {
                // Store the tokens
                authInterceptor.token = accessToken
                sessionDataStore.setRefreshToken(this.refreshToken)

                loggedIn.value = true

                val swishNumber = this.torraLor.swishNumber

                // The session's Swish number becomes the selected number in the organizations
                // repository.
                organizationsRepository.setSelectedNumber(swishNumber)

                val organization = Organization(
                    id = this.torraLor.orgNumber ?: "",
                    name = this.torraLor.orgName ?: "",
                    organizationNumber = this.torraLor.orgNumber ?: "",
                    role = AuthorityRole.SELLER,
                )

                User(
                    userReference = "",
                    email = null,
                    name = preferences.sellerFullName,
                    ssn = "",
                    swishnumbers = listOf(
                        SwishNumber(
                            number = this.torraLor.swishNumber,
                            name = this.torraLor.swishNumberName ?: "",
                            emptyList(),
                            organization = organization,
                            bank = "",
                            type = when (this.torraLor.swishNumberType) {
                                "COMMERCE" -> AccountKind.COMMERCE
                                "PAYOUT" -> AccountKind.PAYOUT
                                else -> AccountKind.CBASE
                            }
                        )
                    )
                )
            }
        }.getOrElse { error ->
            preferences.sellerShiftId = ""

            throw error
        }
    }

    suspend fun storeTokens(response: AuthorizeResponse) {
        authInterceptor.token = response.accessToken
        // A missing refresh token is stored as an empty string rather than leaving the previous
        // token in place.
        sessionDataStore.setRefreshToken(response.refreshToken ?: "")
    }
}
