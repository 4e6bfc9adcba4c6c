/*
 * Drives the main screen's login state, the user's role, the forced-upgrade prompt, admin
 * inactivity logout and the welcome message. The login state has two inputs: the repository's
 * login-enabled flow, and a coroutine in init that loads the current user. On success that
 * coroutine posts isSeller and LOGGED_IN; on failure it logs out. It then refreshes tags either
 * way. forcedUpgrade and observeAdminActivity only do work when something observes them. Welcome
 * counters and the admin timestamp live in preferences.
 */
package se.valreria.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.dataresult.DataResult
import app.livedata.event.Event
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import logging.AppLogger
import repository.AppPreferences
import repository.AuthRepository
import repository.NumberStorage
import repository.DordaVexEnabledResolver
import repository.PaymentRepository
import repository.SellerSessionRepository
import se.valreria.business.repository.datasources.RemoteConfigDataSource
import se.valreria.business.repository.model.AppRetirementStatus
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.util.ApiErrorException
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.PairingContract
import app.di.observeCurrentShift
import org.threeten.bp.Instant
import app.ui2.launchCoroutine
import usecase.FetchTagsUseCase

class MainViewModel(
    internal val authenticationRepository: AuthRepository,
    val userRepository: SellerSessionRepository,
    internal val telvaNoRepository: NumberStorage,
    internal val preferences: AppPreferences,
    private val analyticsTracker: AdminManagementView,
    private val remoteConfig: RemoteConfigDataSource,
    private val fetchTagsUseCase: FetchTagsUseCase,
    private val dordaVexDevice: PairingContract,
    internal val transactionsRepository: PaymentRepository,
    featureFlagRepository: DordaVexEnabledResolver,
) : ViewModel() {

    /**
     * Cleared to null on every emission of the selected-number flow. Nothing in this class assigns
     * it any other value.
     */
    internal var currentUserName: String? = null

    /**
     * Posted from two places: the login-enabled source below and the user-load coroutine. It is
     * exposed read-only as loginState.
     */
    val mutableLoginState = MediatorLiveData<Event<LoginState>>()
    val loginState: LiveData<Event<LoginState>> = mutableLoginState
    /**
     * Has no value until the user load succeeds. A failed load never posts it.
     */
    val isSeller = MutableLiveData<Boolean>()
    val forcedUpgrade: LiveData<AppRetirementStatus> =
        object : LiveData<AppRetirementStatus>() {

            // Runs each time the observer count goes from zero to one, so the retirement status is
            // fetched again on every reactivation.
            override fun onActive() {
                launchCoroutine {
                    val result = try {
                        DataResult.Success(authenticationRepository.fetchAppRetirementStatus())
                    } catch (e: Exception) {
                        // Rethrowing cancellation keeps coroutine cancellation working instead of
                        // turning it into an error result.
                        if (e is CancellationException) throw e
                        AppLogger.error(e, "getAsDataResult got error")
                        DataResult.Error(ApiErrorException.fromThrowable(e))
                    }
                    AppLogger.debug("RetirementStatus: $result")
                    val status = result.data()
                    // 40 is the version code of this build; a higher minimum forces an upgrade
                    if (status != null && 40 < status.minVersionCode) {
                        // With minVersionCode 41 the status is published. With 40 or lower nothing
                        // is emitted, so observers never receive a value.
                        value = status
                    }
                }
            }
        }

    /**
     * While observed, renews the admin's last active timestamp unless the
     * inactivity time has expired.
     */
    val observeAdminActivity: LiveData<Unit> = object : LiveData<Unit>() {
        override fun onActive() {
            launchCoroutine {
                // Only a confirmed seller skips the check. While isSeller is still unset, the
                // admin check runs.
                if (isSeller.value == true) return@launchCoroutine

                // The logout itself happens inside isAdminInactive, so the else branch below only
                // logs.
                val isAdminInactive = isAdminInactive(this@MainViewModel)
                if (!isAdminInactive) {
                    AppLogger.debug("Renewing admin last active timestamp")
                    // Epoch seconds, the unit isAdminInactive adds its timeout to.
                    preferences.lastActiveTimestamp = Instant.now().epochSecond
                } else {
                    AppLogger.debug("Admin inactivity time has expired, logging out")
                }
            }
        }
    }

    init {
        // A MediatorLiveData source only delivers while the mediator has an active observer, so
        // this mapping runs only while loginState is observed.
        mutableLoginState.addSource(authenticationRepository.observeLoginEnabled().asLiveData()) { isLoggedIn ->
            // An unknown (null) state is not a logout.
            if (isLoggedIn != false) {
                mutableLoginState.postValue(Event(LoginState.LOGGED_IN))
            } else {
                mutableLoginState.postValue(Event(LoginState.LOGGED_OUT))
            }
        }

        launchCoroutine {
            val userResult = try {
                DataResult.Success(userRepository.loadCurrentUser())
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLogger.error(e, "getAsDataResult got error")
                DataResult.Error(ApiErrorException.fromThrowable(e))
            }
            when (userResult) {
                is DataResult.Success -> {
                    // Set only on the success path; a failed load leaves it untouched.
                    preferences.hasMadeSuccessfulLogin = true
                    val swishNumber: SwishNumber = userRepository.fetchSwishNumber()
                    val role: AuthorityRole = swishNumber.organization.role
                    if (role == AuthorityRole.SELLER) {
                        analyticsTracker.onNumberSelected(userRepository.fetchSwishNumber())
                        // A separate child coroutine, so the outer one continues to the tag
                        // refresh without waiting for shift observation.
                        launchCoroutine { observeCurrentShift(this, this@MainViewModel) }
                    }
                    isSeller.postValue(role == AuthorityRole.SELLER)
                    mutableLoginState.postValue(Event(LoginState.LOGGED_IN))
                }

                else -> {
                    // isSeller is not posted on this path.
                    authenticationRepository.logout()
                }
            }

            // Runs after the user load whatever its outcome. A failure here is only logged and
            // does not change the login state.
            val fetchTagsResult = try {
                fetchTagsUseCase.refreshTags()
                DataResult.Success(Unit)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLogger.error(e, "getAsDataResult got error")
                DataResult.Error(ApiErrorException.fromThrowable(e))
            }

            if (fetchTagsResult is DataResult.Error) {
                AppLogger.warn("refresh tags failed: ${fetchTagsResult.throwable}")
            }
        }

        launchCoroutine {
            userRepository.observeSelectedSwishNumber().collect {
                currentUserName = null
            }
        }

        // Searching is stopped once at construction, and only when the flag is enabled.
        if (featureFlagRepository.isDordaVexEnabled()) {
            dordaVexDevice.stopSearch()
        }
    }

    override fun onCleared() {
        // Called on clearing whether or not the flag was enabled.
        dordaVexDevice.dismiss()
    }

    /**
     * Returns the role and the user's first name for the welcome message,
     * at most three times per role, or null once that count is reached.
     */
    suspend fun shouldShowWelcome(): Pair<AuthorityRole, String>? {
        // Suspends until the user flow emits a non-null user.
        val user = userRepository.observeUser().filterNotNull().first()
        val role = userRepository.fetchSwishNumber().organization.role
        val times = when (role) {
            AuthorityRole.ACCOUNT_RESPONSIBLE -> preferences.accountManagerWelcomeCount
            AuthorityRole.ADMIN -> preferences.administratorWelcomeCount
            AuthorityRole.SELLER -> preferences.sellerWelcomeCount
        }
        // A count of 2 is raised to 3 and a pair is returned. The next call sees 3 and returns
        // null.
        if (times < 3) {
            // Each role's own count is incremented.
            when (role) {
                AuthorityRole.ACCOUNT_RESPONSIBLE -> preferences.accountManagerWelcomeCount = preferences.accountManagerWelcomeCount + 1
                AuthorityRole.ADMIN -> preferences.administratorWelcomeCount = preferences.administratorWelcomeCount + 1
                AuthorityRole.SELLER -> preferences.sellerWelcomeCount += 1
            }

            // Splits on single spaces and takes the first piece; a one-word name is returned
            // whole.
            return role to user.name.split(" ").first()
        }
        return null
    }

    /**
     * Only LOGGED_IN and LOGGED_OUT are posted by this class.
     */
    enum class LoginState {
        LOGGED_IN, LOGGED_OUT, SELLER_LOGGED_OUT_SHIFT_EXPIRED, SELLER_LOGGED_OUT_SHIFT_REMOVED
    }

    companion object {
        /**
         * Clears the admin's last active timestamp and refreshes the session when the
         * inactivity time has expired; returns whether it had.
         */
        suspend fun isAdminInactive(viewModel: MainViewModel): Boolean {
            // Zero or below means no stamp is recorded, for example after the reset below, and
            // never counts as inactive.
            if (viewModel.preferences.lastActiveTimestamp <= 0) return false
            // Times are in seconds. Without the short engineering timeout and with a timeout of 8 hours, a stamp of
            // 1000 gives a deadline of 1000 + 28800 = 29800.
            val inactiveDeadline = viewModel.preferences.lastActiveTimestamp + if (viewModel.preferences.engineeringUseShortAdminTimeout) {
                30L
            } else {
                // The remote value is in hours and is multiplied to get seconds.
                viewModel.remoteConfig.getAdminInactivityTimeoutHours() * 3600L
            }

            // Strictly greater: at exactly the deadline second the admin still counts as active.
            val isAdminInactive = Instant.now().epochSecond > inactiveDeadline
            if (isAdminInactive) {
                // Resetting to 0 makes later checks return false early until observeAdminActivity
                // writes a new stamp.
                viewModel.preferences.lastActiveTimestamp = 0
                viewModel.authenticationRepository.logout()
                return true
            }
            return false
        }
    }
}
