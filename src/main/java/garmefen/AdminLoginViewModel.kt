/*
 * Holds the admin login screen's state, shared with the continuation classes that drive it.
 * StartBankIdLoginContinuation fetches a login token, passes its order reference to
 * bankIdLoginStatus for polling and publishes the start token on autoStartToken or
 * manualStartToken. The poller's results drive loadingLiveData. SignInWithTokenContinuation passes
 * a token to loginAndFetchUser, which stores the user, sorts them by how many Swish numbers they
 * have, and reports through loginSuccessLiveData or errorLiveData.
 */
package garmefen

import app.zalmenex.util.AdminManagementView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dataresult.DataResult
import app.livedata.event.Event
import app.ui2.launchCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import repository.AppPreferences
import repository.AuthRepository
import repository.OrganizationsRepository
import se.valreria.business.repository.model.User

class AdminLoginViewModel(
    val repository: AuthRepository,
    val swishNumberStore: OrganizationsRepository,
    val userPreferences: AdminManagementView,
    val autoStartConfig: AppPreferences
): ViewModel() {

    val autoStartToken = MutableLiveData<Event<String>>()
    /**
     * No sources are added to this mediator; SignInWithTokenContinuation sets its value directly.
     */
    val loginSuccessLiveData = MediatorLiveData<Event<LoginState>>()
    val errorLiveData = MutableLiveData<Event<Throwable>>()

    val manualStartToken = MutableLiveData<Event<String>>()
    val manualStartTokenLiveData = manualStartToken as LiveData<Event<String>>
    /**
     * Polls in viewModelScope, so its loop is cancelled when the view model is cleared.
     */
    val bankIdLoginStatus = BankIdLoginStatusLiveData(viewModelScope, repository)
    val bankIdLoginStatusLiveData = bankIdLoginStatus as LiveData<Event<DataResult<String>>>

    val userState = MutableStateFlow<User?>(null)

    /**
     * Reads true only while the latest status event is Loading; a Success or Error event sets it
     * back to false.
     */
    val loadingLiveData: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        it.addSource(bankIdLoginStatusLiveData) { event ->
            when (event.content) {
                DataResult.Loading -> it.value = true
                else -> it.value = false
            }
        }
    }

    /**
     * Starts an e-ID login order; its status is then polled while bankIdLoginStatusLiveData is
     * observed.
     */
    fun onLoginClicked() = launchCoroutine { StartBankIdLoginContinuation(this@AdminLoginViewModel)() }

    /**
     * For example, a user with exactly one number yields Success(HasOneSwishNumber), and a user
     * with three yields Success(HasSeveralSwishNumbers).
     */
    suspend fun loginAndFetchUser(token: String): DataResult<LoginState> {
        return when (val useAsResult = repository.logInUser(token)) {
            is DataResult.Success -> {
                useAsResult.data.let {
                    userState.value = it
                    // showTab receives the raw count, including 0.
                    userPreferences.showTab(it.swishnumbers.size)
                    val successState = when (it.swishnumbers.size) {
                        0 -> {
                            // Only the zero-number case logs out before returning.
                            repository.logout()
                            LoginState.NoSwishNumber
                        }
                        1 -> LoginState.HasOneSwishNumber(user = it)
                        else -> LoginState.HasSeveralSwishNumbers(user = it)
                    }
                    DataResult.Success(successState)
                }
            }
            is DataResult.Error -> DataResult.Error(useAsResult.throwable)
            else -> {
                // Any result other than Success or Error is passed on as Loading.
                DataResult.Loading
            }
        }
    }
}
