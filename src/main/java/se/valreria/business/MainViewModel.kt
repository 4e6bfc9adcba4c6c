package se.valreria.business

import androidx.compose.ui.platform.u_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.dataresult.DataResult
import app.livedata.event.Event
import kotlinx.coroutines.CancellationException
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
import app.di.ShiftObserverContinuation
import time.StartTime
import ui.launchCoroutine
import usecase.FetchTagsUseCase

class MainViewModel(
    private val authenticationRepository: AuthRepository,
    private val userRepository: SellerSessionRepository,
    private val telvaNoRepository: NumberStorage,
    private val preferences: AppPreferences,
    private val analyticsTracker: AdminManagementView,
    private val remoteConfig: RemoteConfigDataSource,
    private val fetchTagsUseCase: FetchTagsUseCase,
    private val dordaVexDevice: PairingContract,
    private val transactionsRepository: PaymentRepository,
    featureFlagRepository: DordaVexEnabledResolver,
) : ViewModel() {

    private var currentUserName: String? = null

    private val mutableLoginState = MediatorLiveData<Event<LoginState>>()
    val loginState: LiveData<Event<LoginState>> = mutableLoginState
    val isSeller = MutableLiveData<Boolean>()
    val forcedUpgrade: LiveData<AppRetirementStatus> =
        object : LiveData<AppRetirementStatus>() {

            // This runs each time the LiveData gains an active observer, so the status is fetched
            // again on every such activation.
            override fun onActive() {
                launchCoroutine(this@MainViewModel) {
                    val result = try {
                        DataResult.Success(authenticationRepository.getAppRetirementStatus())
                    } catch (e: Exception) {
                        // Cancellation is rethrown so the coroutine still stops when the ViewModel
                        // is cleared, instead of being logged and returned as an error result.
                        if (e is CancellationException) throw e
                        AppLogger.error(e, "getAsDataResult got error")
                        DataResult.Error(ApiErrorException.from(e))
                    }
                    AppLogger.debug("RetirementStatus: $result")
                    val status = result.getData()
                    // 40 is the version code of this build; a higher minimum forces an upgrade
                    if (status != null && 40 < status.minVersionCode) {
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
            launchCoroutine(this@MainViewModel) {
                // Sellers are skipped. Before the user fetch posts a role, isSeller is null, so
                // the check still runs.
                if (isSeller.value == true) return@launchCoroutine

                val isAdminInactive = isAdminInactive(this@MainViewModel)
                if (!isAdminInactive) {
                    AppLogger.debug("Renewing admin last active timestamp")
                    // Only a still-active admin gets a fresh timestamp, which moves the inactivity
                    // deadline forward.
                    preferences.setLastSyncTime(StartTime.now().seconds)
                } else {
                    AppLogger.debug("Admin inactivity time has expired, logging out")
                }
            }
        }
    }

    init {
        mutableLoginState.addSource(authenticationRepository.observeLoginEnabled().asLiveData()) { isLoggedIn ->
            if (isLoggedIn) {
                mutableLoginState.postValue(Event(LoginState.LOGGED_IN))
            } else {
                mutableLoginState.postValue(Event(LoginState.LOGGED_OUT))
            }
        }

        launchCoroutine(this) {
            val userResult = try {
                DataResult.Success(userRepository.fetchUser())
            } catch (e: Exception) {
                // Cancellation is rethrown so it is never recorded as a failed user fetch.
                if (e is CancellationException) throw e
                AppLogger.error(e, "getAsDataResult got error")
                DataResult.Error(ApiErrorException.from(e))
            }
            when (userResult) {
                is DataResult.Success -> {
                    preferences.setTermsAccepted(true)
                    val swishNumber: SwishNumber = userRepository.fetchSwishNumber()
                    val role: AuthorityRole = swishNumber.organization.role
                    if (role == AuthorityRole.SELLER) {
                        analyticsTracker.onNumberSelected(userRepository.fetchSwishNumber())
                        launchCoroutine(this@MainViewModel, ShiftObserverContinuation(this@MainViewModel, null))
                    }
                    isSeller.postValue(role == AuthorityRole.SELLER)
                    mutableLoginState.postValue(Event(LoginState.LOGGED_IN))
                }

                is DataResult.Error -> {
                    // A failed user fetch refreshes the session instead of posting a login state
                    // or seller flag.
                    authenticationRepository.refreshSession()
                }
            }

            // Tags are fetched whether or not the user fetch succeeded.
            val fetchTagsResult = try {
                fetchTagsUseCase()
                DataResult.Success(Unit)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLogger.error(e, "getAsDataResult got error")
                DataResult.Error(ApiErrorException.from(e))
            }

            // A tag failure is only logged and does not affect login state.
            if (fetchTagsResult is DataResult.Error) {
                AppLogger.warn("refresh tags failed: ${u_2.j(fetchTagsResult)}")
            }
        }

        launchCoroutine(this) {
            userRepository.observeSwishNumber().collect {
                // Every emitted number clears the cached name, including the first emission.
                currentUserName = null
            }
        }

        if (featureFlagRepository.isDordaVexEnabled()) {
            dordaVexDevice.stopSearch()
        }
    }

    override fun onCleared() {
        dordaVexDevice.dismiss()
    }

    /**
     * Returns the role and the user's first name for the welcome message,
     * at most three times per role, or null once that count is reached.
     */
    suspend fun shouldShowWelcome(): Pair<AuthorityRole, String>? {
        // This suspends until the repository emits a user.
        val user = userRepository.observeUser().first()
        val role = userRepository.fetchSwishNumber().organization.role
        val times = when (role) {
            AuthorityRole.ACCOUNT_RESPONSIBLE -> preferences.getSellerCount()
            AuthorityRole.ADMIN -> preferences.getFailedAttempts()
            AuthorityRole.SELLER -> preferences.getCartSize()
        }
        // Counts 0, 1 and 2 pass, so the welcome is returned at most three times.
        if (times < 3) {
            when (role) {
                AuthorityRole.ACCOUNT_RESPONSIBLE -> preferences.setFailedAttempts(preferences.getSellerCount() + 1)
                AuthorityRole.ADMIN -> preferences.setSellerCount(preferences.getFailedAttempts() + 1)
                AuthorityRole.SELLER -> preferences.setCartSize(preferences.getCartSize() + 1)
            }

            // Only the text before the first space is used; a name without spaces is returned
            // whole.
            return role to user.name.split(" ").first()
        }
        return null
    }

    enum class LoginState {
        LOGGED_IN, LOGGED_OUT, SELLER_LOGGED_OUT_SHIFT_EXPIRED, SELLER_LOGGED_OUT_SHIFT_REMOVED
    }

    companion object {
        /**
         * Clears the admin's last active timestamp and refreshes the session when the
         * inactivity time has expired; returns whether it had.
         */
        suspend fun isAdminInactive(viewModel: MainViewModel): Boolean {
            // A stored time of zero or less means no admin timestamp is recorded, and it is never
            // treated as inactive.
            if (viewModel.preferences.getLastSyncTime() <= 0) return false
            // Times are in seconds. With onboarding not done and a timeout of 8 hours, a stamp of
            // 1000 gives a deadline of 1000 + 28800 = 29800.
            val inactiveDeadline = viewModel.preferences.getLastSyncTime() + if (viewModel.preferences.isOnboardingDone()) {
                30L
            } else {
                viewModel.remoteConfig.getAdminInactivityTimeoutHours() * 3600L
            }

            val isAdminInactive = StartTime.now().seconds > inactiveDeadline
            if (isAdminInactive) {
                // Resetting to zero makes later checks return false until a new timestamp is
                // stored.
                viewModel.preferences.setLastSyncTime(0)
                viewModel.authenticationRepository.refreshSession()
                return true
            }
            return false
        }
    }
}
