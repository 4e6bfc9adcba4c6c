package se.valreria.business.settings.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import overview.RankedItem
import repository.AppPreferences
import repository.AuthenticationRepository
import repository.FeatureFlagRepository
import repository.TorraLorRepository
import repository.SellerTorraLorRepository
import repository.SellerSessionRepository
import se.valreria.business.repository.model.AuthorityRole
import app.zalmenex.util.PairingContract
import app.zalmenex.util.SupportInfoBuilder

class SettingsOverviewViewModel(
    private val authenticationRepository: AuthenticationRepository,
    private val userRepository: SellerSessionRepository,
    private val adminTelvaNoRepository: TorraLorRepository,
    private val preferences: AppPreferences,
    private val dordaVexDevice: PairingContract,
    private val sellerTorraLorRepository: SellerTorraLorRepository,
    private val deviceInfoProvider: SupportInfoBuilder,
    private val featureFlagRepository: FeatureFlagRepository,
    private val enabled: Boolean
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
                userRepository.currentSwishNumber().organization.role
            } else {
                null
            }
            // Each collect runs until viewModelScope is cancelled, so state keeps following its
            // sources.
            when (role) {
                // The logged-out view accepts null seller info, unlike the seller branch.
                null -> combine(
                    preferences.observeSellerInfoFlow(),
                    preferences.observeEnabledFlow(),
                    sellerTorraLorRepository.currentShiftFlow()
                ) { sellerInfo, flagEnabled, shift ->
                    RankedItem.LoggedOut(sellerInfo, flagEnabled, shift)
                }.collect { state.value = it }
                // Null seller info is filtered out, so state holds its previous value until seller
                // info exists.
                AuthorityRole.SELLER -> combine(
                    preferences.observeSellerInfoFlow().filterNotNull(),
                    dordaVexDevice.stateFlow()
                ) { sellerInfo, pairingState ->
                    RankedItem.Seller(sellerInfo, pairingState)
                }.collect { state.value = it }
                else -> combine(
                    userRepository.swishNumberFlow(),
                    userRepository.userFlow(),
                    preferences.observeEnabledFlow(),
                    dordaVexDevice.stateFlow()
                ) { swishNumber, user, flagEnabled, pairingState ->
                    RankedItem.Admin(swishNumber, user, flagEnabled, pairingState)
                }.collect { state.value = it }
            }
        }
    }
}
