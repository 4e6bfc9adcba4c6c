/*
 * Backs the admin management screens: it loads the admins of the selected organisation, groups
 * them by payment number, routes screen events and runs BankID-signed changes. The selected
 * organisation, combined with a refresh index, drives allAdmins, which fetches through adminApi
 * and emits Loading and then Success or Error; adminsById regroups each Success result. Page
 * events go out on pages, the progress or hidden dialog on dialogState, and errors through
 * onError, which the screen has to set or errors are dropped. A BankID change without biometrics
 * waits on ongoingOperation, which must be stored before the operation returns, for at most one
 * minute. Many members at the end only forward to the ones above.
 */
package se.valreria.business.zalmenex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dataresult.filterSuccess
import app.dataresult.mapSuccess
import admin.management.ui.AdminEvent
import admin.management.ui.awaitBankIdSuccess as pollBankIdOperation
import adminmanagement.getAdmins
import se.valreria.business.R
import kotlinx.coroutines.flow.filterNotNull
import admin.management.ui.AdminItemComparator
import admin.management.ui.DialogState
import admin.management.ui.OngoingBankIdOperation
import admin.management.ui.ShowToast
import adminmanagement.Admin
import adminmanagement.AdminApi
import adminmanagement.AdminSwishNumber
import adminmanagement.ApiError
import adminmanagement.LoggerConfig
import adminmanagement.ProfileConfig
import adminmanagement.ErrorResult
import adminmanagement.SignerConfig
import adminmanagement.TokenConfig
import app.result.Outcome as ApiResult
import app.dataresult.DataResult
import app.search.ErrorMessage
import repository.AppPreferences
import repository.SellerSessionRepository
import se.valreria.business.repository.datasources.RemoteConfigDataSource
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization
import app.navigation2.NavigationState
import app.navigation2.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import java.io.IOException
import se.valreria.business.repository.util.ApiErrorException
import logging.AppLogger

class AdminManagementViewModel(
    internal val adminApi: AdminApi,
    internal val tokenConfig: TokenConfig,
    private val profileConfig: ProfileConfig,
    internal val signerConfig: SignerConfig,
    private val loggerConfig: LoggerConfig,
    private val errorResult: ErrorResult,
    val userRepository: SellerSessionRepository,
    private val navigator: Navigator,
    private val preferences: AppPreferences,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : ViewModel() {

    /**
     * Page events are emitted here rather than in viewModelScope; the SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        // Cancelling before super stops page emissions that are still suspended waiting for a
        // collector.
        scope.cancel()
        super.onCleared()
    }

    /**
     * With no replay or buffer, emit suspends until every current collector takes the event, and
     * an event emitted while nothing collects is lost.
     */
    private val _pages = MutableSharedFlow<AdminEvent>()
    val pages: SharedFlow<AdminEvent> = _pages

    private val _dialogState = MutableStateFlow<DialogState>(DialogState.Hidden)
    /**
     * Exposed as the mutable flow itself, so the screen can set the dialog state directly as well.
     */
    @JvmField
    val dialogState: MutableStateFlow<DialogState> = _dialogState

    private val _toasts = MutableSharedFlow<ShowToast>()
    val toasts: Flow<ShowToast> = _toasts

    /**
     * Keeps only organisations where the user is ACCOUNT_RESPONSIBLE and skips null users; the
     * value stays an empty list until a user arrives, and Lazily never stops sharing once started.
     */
    val organizations = userRepository.observeUser().filterNotNull()
        .map { user ->
            user.allOrganizations().filter { it.role == AuthorityRole.ACCOUNT_RESPONSIBLE }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private val _selectedOrg = MutableStateFlow(userRepository.valreRiaNumber().organization)
    val selectedOrg: StateFlow<Organization> = _selectedOrg

    // Emitting a new index re-emits the selected organization and so reloads its admins.
    private val selectedIndex = MutableStateFlow(0)

    /**
     * A StateFlow ignores a value equal to its current one, so setting the same organisation again
     * does not reload; only the index change forces combine to re-emit.
     */
    private val selectedOrgWithRefresh = selectedOrg.combine(selectedIndex) { org, _ -> org }

    /**
     * flatMapLatest cancels a fetch still running when a new organisation or refresh arrives, and
     * each fetch emits Loading first, so the screen sees Loading again on every reload.
     */
    val allAdmins = selectedOrgWithRefresh.flatMapLatest { organization ->
        flow {
            emit(DataResult.Loading)
            val result = try {
                DataResult.Success(adminApi.client.getAdmins(organization.organizationNumber))
            } catch (e: Exception) {
                // Rethrown so that cancellation from flatMapLatest or the scope ends the flow
                // instead of being shown as an Error result.
                if (e is CancellationException) throw e
                AppLogger.error(e, "getAsDataResult got error")
                DataResult.Error(ApiErrorException.fromThrowable(e))
            }
            emit(result)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = DataResult.Loading,
    )

    /**
     * Lists each admin under every number they hold, so admins A{n1, n2} and B{n1} give n1 → [A,
     * B] and n2 → [A]; within a number, admins keep the API order, and the keys are ordered by
     * AdminItemComparator.
     */
    val adminsById = mapSuccess(allAdmins) { admins: List<Admin> ->
        val adminsByNumber = LinkedHashMap<AdminSwishNumber, List<Admin>>()
        for (admin in admins) {
            for (swishNumber in admin.swishNumbers) {
                adminsByNumber[swishNumber] = (adminsByNumber[swishNumber] ?: mutableListOf()) + admin
            }
        }
        adminsByNumber.toSortedMap(AdminItemComparator(this))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = DataResult.Loading,
    )

    /**
     * Looks the admin up by userReference in each Success result; filterSuccess drops Loading and
     * Error, and an unknown id makes the mapping throw IllegalArgumentException.
     */
    fun adminById(id: String): Flow<Admin> = filterSuccess(
        mapSuccess(allAdmins) { admins: List<Admin> ->
            admins.firstOrNull { it.userReference == id }
                ?: throw IllegalArgumentException("No admin with id=$id found")
        }
    )

    /**
     * The running wait on ongoingOperation; awaitBankIdIfOngoing checks it so that only one wait
     * runs at a time.
     */
    private var ongoingJob: Job? = null
    var onError: (suspend (ErrorMessage) -> Unit)? = null
    var ongoingOperation: OngoingBankIdOperation? = null

    fun navigateToAdmin(swishNumber: AdminSwishNumber) {
        navigateTo(AdminEvent.Invite(swishNumber))
    }

    /**
     * Emission is launched so that callers need not suspend, but an event sent while no screen
     * collects pages is lost.
     */
    fun navigateTo(flow: AdminEvent) {
        scope.launch {
            _pages.emit(flow)
        }
    }

    fun dismissAlert() {
        // The current flag is read before it is stored as accepted, so the first dismissal
        // navigates with Active(true) and every later one with Active(false).
        navigator.navigateTo(NavigationState.Active(!preferences.isTermsAccepted()))
        preferences.setTermsAccepted(true)
    }

    /**
     * Returns false as soon as the remote bank list is empty, without loading the user; otherwise
     * it is true only if one of the user's numbers matches a given number and that user number's
     * bank is in the list.
     */
    suspend fun shouldInviteEmailBeSent(swishNumbers: List<AdminSwishNumber>): Boolean {
        val remoteConfigBanks = remoteConfigDataSource.getInviteEmailEnabledBanks()
        return when {
            remoteConfigBanks.isEmpty() -> false
            else -> {
                val user = userRepository.loadCurrentUser()
                user.swishnumbers.any { number ->
                    swishNumbers.any { swishNumber -> swishNumber.number == number.number } &&
                        remoteConfigBanks.any { configBank -> number.bank == configBank }
                }
            }
        }
    }

    /**
     * Turns each outcome into one onError message and then hides the dialog; a Success only logs a
     * warning but still hides it.
     */
    suspend fun <B, E> displayApiError(
        result: ApiResult<B, ApiError<E>>,
        errorMapper: ((E) -> ErrorMessage)? = null,
    ) {
        when (result) {
            is ApiResult.Success -> AppLogger.warn("Called displayApiError with a success result!")

            is ApiResult.Failure -> {
                onError?.invoke(
                    result.error.let { throwable ->
                        val message = "${throwable::class.java.simpleName} ${throwable.message}"
                        if (throwable is IOException) {
                            ErrorMessage.NoNetworkError(message)
                        } else {
                            ErrorMessage.GeneralError(message)
                        }
                    }
                )
            }

            is ApiResult.Error -> {
                val error = result.error
                if (error is ApiError.EndpointSpecific) {
                    val body = error.error
                    // Throws IllegalStateException when an endpoint-specific error arrives without
                    // a mapper, and then the dialog is not hidden.
                    checkNotNull(errorMapper) { "Mapper for endpoint specific errors was required but missing!" }
                    onError?.invoke(errorMapper(body))
                } else {
                    onError?.invoke(ErrorMessage.GeneralError(error.message))
                }
            }
        }
        _dialogState.emit(DialogState.Hidden)
    }

    /**
     * A null result from the operation does nothing. With biometrics on, the returned string
     * starts BankID through the page events; otherwise the string is unused and the wait relies on
     * ongoingOperation, which the operation must have set.
     */
    fun startBankIdOperation(operation: suspend () -> String?) {
        viewModelScope.launch {
            runCatching {
                operation()?.let {
                    if (preferences.isBiometricEnabled()) {
                        navigateTo(AdminEvent.StartBankId(it))
                    } else {
                        _dialogState.emit(DialogState.Progress(R.string.contacting_bankid))
                        awaitBankIdIfOngoing()
                    }
                }
            }.onFailure {
                // runCatching also catches cancellation, so it is rethrown here instead of being
                // shown as an error.
                if (it is CancellationException) throw it
                onError?.invoke(
                    when (it) {
                        is IOException -> {
                            ErrorMessage.NoNetworkError("${it::class.java.simpleName} ${it.message}")
                        }

                        else -> {
                            ErrorMessage.GeneralError("${it::class.java.simpleName} ${it.message}")
                        }
                    }
                )
                _dialogState.emit(DialogState.Hidden)
            }
        }
    }

    fun awaitBankIdIfOngoing() {
        // A new wait starts only when none is active and an operation is stored; calling again
        // during a wait does nothing.
        if (ongoingJob == null || ongoingJob?.isActive == false) {
            ongoingOperation?.let {
                ongoingJob = viewModelScope.launch {
                    awaitBankIdSuccess()
                }
            }
        }
    }

    // Waits at most one minute for the ongoing BankID operation, then resets the operation and the dialog.
    private suspend fun awaitBankIdSuccess() {
        try {
            // 60000 ms is the one-minute limit; when it runs out, the TimeoutCancellationException
            // is reported below instead of cancelling the caller.
            withTimeout(60000L) {
                ongoingOperation?.await()
            }
        } catch (e: CancellationException) {
            // Any other cancellation, for example from the view model being cleared, is passed on
            // unreported, but finally still resets the state.
            if (e !is TimeoutCancellationException) throw e
            onError?.invoke(ErrorMessage.GeneralError("${e::class.java.simpleName} ${e.message}"))
        } catch (e: Throwable) {
            onError?.invoke(
                "${e::class.java.simpleName} ${e.message}".let { message ->
                    if (e is IOException) {
                        ErrorMessage.NoNetworkError(message)
                    } else {
                        ErrorMessage.GeneralError(message)
                    }
                }
            )
        } finally {
            AppLogger.info("awaitBankIdSuccess finally")
            // Clearing the operation makes later awaitBankIdIfOngoing calls do nothing until a new
            // operation is stored.
            ongoingOperation = null
            _dialogState.value = DialogState.Hidden
        }
    }

    // Polls the stored operation until it is signed (admin.management.ui.awaitBankIdSuccessLambda),
    // then reloads the admins, shows its toast and goes to its next destination.
    private suspend fun OngoingBankIdOperation.await() = pollBankIdOperation()

    /** The payment number selected at login; its admins come first and an invite may start with it. */
    @JvmField
    val accountProvider = AccountProvider(userRepository)
    val session: AccountProvider get() = accountProvider
    internal val featureToggles = FeatureToggles()

    /** The help dialog; dismissing it calls dismissAlert. */
    fun openHelpSection() = navigateTo(AdminEvent.Open)

    /** The invite button: an invite with no number chosen yet. */
    fun buttonClicked() = navigateTo(AdminEvent.Invite())

    fun navToAdminsForSwishNumber(swishNumber: AdminSwishNumber) = navigateTo(AdminEvent.AdminsForSwishNumber(swishNumber))

    /** Opens an e-mail to the admin (who has not logged in yet) with the invite to the organisation. */
    fun shareInvite(admin: Admin) = navigateTo(AdminEvent.SendAdminInvite(admin.email.orEmpty()))

    // The names that the admin screens and the admin.management.ui helpers give the members above.
    val organization: MutableStateFlow<Organization> get() = _selectedOrg
    val selectedOrganization: StateFlow<Organization> get() = selectedOrg
    internal val organizationState: StateFlow<Organization> get() = selectedOrg
    internal val state: StateFlow<Organization> get() = selectedOrg
    val admins get() = allAdmins
    /**
     * Drops Loading and Error and passes on only the admin lists.
     */
    internal val adminsFlow: Flow<List<Admin>> get() = filterSuccess(allAdmins)
    internal val bankIdStatus get() = allAdmins
    val accounts get() = adminsById
    val accountPager get() = adminsById
    val adminsBySwishNumber get() = adminsById
    val adminResults get() = adminsById
    val accountMap get() = adminsById
    /**
     * Raising this value reloads the admins of the selected organisation.
     */
    internal val retryCount get() = selectedIndex
    internal val toastState get() = _toasts
    /**
     * Both delegated properties read and write the same ongoingOperation field.
     */
    internal var pendingBankIdOperation by ::ongoingOperation
    internal var pendingOperation by ::ongoingOperation
    internal val inviteRepository get() = adminApi
    internal val swishNumberRepository get() = adminApi

    fun getAdmin(id: String) = adminById(id)
    /**
     * onEvent, event, handleEvent and sendEvent all emit their event on pages, exactly like
     * navigateTo.
     */
    fun onEvent(event: AdminEvent) = navigateTo(event)
    fun event(event: AdminEvent) = navigateTo(event)
    fun handleEvent(event: AdminEvent) = navigateTo(event)
    fun onNumberSelected(swishNumber: AdminSwishNumber) = navToAdminsForSwishNumber(swishNumber)
    internal fun sendEvent(event: AdminEvent) = navigateTo(event)
    fun launchRequest(operation: suspend () -> String?) = startBankIdOperation(operation)
    fun launch(operation: suspend () -> String?) = startBankIdOperation(operation)
    /** Opens the invite form with this number chosen, or with none. */
    fun select(swishNumber: AdminSwishNumber?) = navigateTo(AdminEvent.Invite(swishNumber))
    /** The wait for the signature of the change in progress; cancelling it ends the wait and hides its dialog. */
    val pendingJob: Job? get() = ongoingJob
    /** What an invite e-mail names: the selected organisation. */
    val inviteDetails: StateFlow<Organization> get() = selectedOrg
    /**
     * Both forward to shouldInviteEmailBeSent, with its empty-list and bank rules.
     */
    suspend fun isInviteEnabled(swishNumbers: List<AdminSwishNumber>) = shouldInviteEmailBeSent(swishNumbers)
    internal suspend fun canInviteAdmins(swishNumbers: List<AdminSwishNumber>) = shouldInviteEmailBeSent(swishNumbers)

    /**
     * Both forward to displayApiError, so they also hide the dialog and need a mapper for
     * endpoint-specific errors.
     */
    internal suspend fun <B, E> handleOutcome(result: ApiResult<B, ApiError<E>>, errorMapper: ((E) -> ErrorMessage)? = null) =
        displayApiError(result, errorMapper)

    internal suspend fun <B, E> handleFailure(result: ApiResult<B, ApiError<E>>, errorMapper: ((E) -> ErrorMessage)? = null) =
        displayApiError(result, errorMapper)
}
