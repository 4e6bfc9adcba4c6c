package app.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.livedata.event.Event
import logging.AppLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import repository.AppPreferences
import repository.AuthRepository
import se.valreria.business.repository.model.AppRetirementStatus
import sessionstore.SessionDataStore

class StartViewModel(val auth: AppPreferences,
                     private val retirementRepository: AuthRepository,
                     private val shiftTokenProvider: SessionDataStore) : ViewModel() {

    private val mutableState = MutableLiveData<Event<StartState>>()
    val state: MutableLiveData<Event<StartState>> = mutableState

    /**
     * Shift details to navigate to on startup, if any.
     */
    var shiftDetails: StartState.ShiftDetails? = null

    /**
     * Any exception or timeout in the retirement lookup leaves the status null, and startup then
     * goes to the first destination.
     */
    suspend fun prepareStartup() = viewModelScope.launch {
        val retirementStatus = kotlin.runCatching {
            retirementStatusWithTimeout()
        }.getOrNull()

        AppLogger.log("Retirement: $retirementStatus")

        // A minVersionCode above 40 emits ForcedUpgrade; a null status or a lower minimum falls
        // through to navToFirstDestination.
        retirementStatus
                // 40 is the version code of this build
                ?.takeIf { 40 < it.minVersionCode }
                ?.let { mutableState.value = Event(StartState.ForcedUpgrade(it)) }
                ?: navToFirstDestination()
    }

    /**
     * Null after 5 seconds, so a slow lookup does not hold up startup.
     */
    private suspend fun retirementStatusWithTimeout(): AppRetirementStatus? = withTimeoutOrNull(5000L) {
        retirementRepository.fetchAppRetirementStatus()
    }

    private suspend fun navToFirstDestination() {
        // Branches are checked in order and the first true one wins, so the introCompleted check
        // comes before stored shiftDetails.
        val state = when {
            auth.introCompleted.not() -> StartState.Unauthenticated
            shiftDetails != null -> if (auth.sellerOnboardingCompleted) {
                shiftDetails!!
            } else {
                StartState.Unavailable
            }
            // Reached only when the earlier branches are false; needs both a non-empty refresh
            // token and a non-empty selected number.
            shiftTokenProvider.awaitRefreshToken().isNullOrEmpty().not() && auth.selectedSwishNumber.isNullOrEmpty().not() -> StartState.NoShiftToken
            else -> if (auth.introCompleted) StartState.Login() else StartState.Login()
        }

        mutableState.value = Event(state)
    }
}
