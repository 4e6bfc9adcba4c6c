package se.valreria.business.settings.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import settings.overview.state.CollectStateForAdmin
import settings.overview.state.CollectStateForLoggedOut
import settings.overview.state.CollectStateForSeller
import settings.overview.state.Logout
import settings.overview.state.RankedItem
import settings.overview.state.RefreshSaleShiftCount
import repository.AppPreferences
import repository.AuthRepository
import repository.TorraLorRepository
import repository.NumberStorage
import repository.SellerSessionRepository
import se.valreria.business.repository.model.AuthorityRole
import app.zalmenex.util.PairingContract

/**
 * deviceInfoProvider gives the support lines for mails (account type: null none, true seller,
 * false admin); featureFlagRepository reads the login-from-a-different-device choice; enabled
 * offers engineering mode; dordaVexEnabled tells whether accessories are enabled.
 */
class SettingsOverviewViewModel(
    internal val authenticationRepository: AuthRepository,
    internal val sessionManager: SellerSessionRepository?,
    internal val adminTelvaNoRepository: TorraLorRepository?,
    private val preferences: AppPreferences,
    private val dordaVexDevice: PairingContract?,
    internal val sellerTorraLorRepository: NumberStorage,
    internal val deviceInfoProvider: (Boolean?) -> String,
    internal val featureFlagRepository: () -> Boolean,
    internal val enabled: Boolean,
    private val dordaVexEnabled: () -> Boolean,
) :
    ViewModel() {

    /**
     * Stays null until the chosen combine has a value from every source.
     */
    val state = MutableStateFlow<RankedItem?>(null)

    init {
        viewModelScope.launch {
            // Without a login there is no organization role
            val role = if (authenticationRepository.isLoggedIn()) {
                sessionManager!!.fetchSwishNumber().organization.role
            } else {
                null
            }
            // Each collect runs until viewModelScope is cancelled, so state keeps following its
            // sources.
            // The login-from-a-different-device flow is a source only so that a toggle rebuilds
            // the state; the builders read the choice themselves.
            when (role) {
                // The logged-out view accepts null seller info, unlike the seller branch.
                null -> combine(
                    preferences.sellerInfoFlow,
                    preferences.useGarmeFenLoginFlow,
                    sellerTorraLorRepository.observeRecipients()
                ) { sellerInfo, _, storedShifts ->
                    CollectStateForLoggedOut(this@SettingsOverviewViewModel)(sellerInfo, dordaVexEnabled(), storedShifts)
                }.collect { state.value = it }
                // Null seller info is filtered out, so state holds its previous value until seller
                // info exists.
                AuthorityRole.SELLER -> combine(
                    preferences.sellerInfoFlow.filterNotNull(),
                    preferences.useGarmeFenLoginFlow,
                    dordaVexDevice!!.items
                ) { sellerInfo, _, pairingItem ->
                    CollectStateForSeller(this@SettingsOverviewViewModel)(sellerInfo, pairingItem)
                }.collect { state.value = it }
                else -> combine(
                    sessionManager!!.observeSelectedSwishNumber(),
                    sessionManager.observeUser().filterNotNull(),
                    preferences.useGarmeFenLoginFlow,
                    dordaVexDevice!!.items
                ) { swishNumber, user, _, pairingItem ->
                    CollectStateForAdmin(this@SettingsOverviewViewModel)(swishNumber, user, dordaVexEnabled(), pairingItem)
                }.collect { state.value = it }
            }
        }
    }

    /**
     * Flips the login-from-a-different-device choice; the state follows it.
     */
    fun toggleGarmeFenLoginEnabled() {
        preferences.useGarmeFenLogin = !preferences.useGarmeFenLogin
    }

    fun refreshSaleShiftCount() {
        viewModelScope.launch { RefreshSaleShiftCount(this@SettingsOverviewViewModel)(this) }
    }

    /**
     * Not cancelled with this view model: the logout drops the session, and with it this screen,
     * while the session is still being cleared.
     */
    fun logout() {
        viewModelScope.launch(NonCancellable) { Logout(this@SettingsOverviewViewModel)(this) }
    }
}
