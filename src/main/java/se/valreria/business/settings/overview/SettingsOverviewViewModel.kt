package se.valreria.business.settings.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import settings.overview.state.RankedItem
import repository.AppPreferences
import repository.AuthRepository
import app.debug.FeatureFlag
import repository.TorraLorRepository
import repository.NumberStorage
import repository.SellerSessionRepository
import se.valreria.business.repository.model.AuthorityRole
import app.zalmenex.util.PairingContract
import app.zalmenex.util.SupportInfoBuilder

class SettingsOverviewViewModel(
    private val authenticationRepository: AuthRepository,
    private val userRepository: SellerSessionRepository?,
    private val adminTelvaNoRepository: TorraLorRepository?,
    private val preferences: AppPreferences,
    private val dordaVexDevice: PairingContract?,
    private val sellerTorraLorRepository: NumberStorage,
    private val deviceInfoProvider: SupportInfoBuilder?,
    private val featureFlagRepository: FeatureFlag,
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
                userRepository!!.fetchSwishNumber().organization.role
            } else {
                null
            }
            // Each collect runs until viewModelScope is cancelled, so state keeps following its
            // sources.
            when (role) {
                // The logged-out view accepts null seller info, unlike the seller branch.
                null -> combine(
                    preferences.sellerInfoFlow,
                    preferences.useGarmeFenLoginFlow,
                    flow { emit(sellerTorraLorRepository.getCurrentTorraLor()) }
                ) { sellerInfo, flagEnabled, shift ->
                    RankedItem.LoggedOut(sellerInfo, flagEnabled, shift)
                }.collect { state.value = it }
                // Null seller info is filtered out, so state holds its previous value until seller
                // info exists.
                AuthorityRole.SELLER -> combine(
                    preferences.sellerInfoFlow.filterNotNull(),
                    flowOf(dordaVexDevice!!.state)
                ) { sellerInfo, pairingState ->
                    RankedItem.Seller(sellerInfo, pairingState)
                }.collect { state.value = it }
                else -> combine(
                    userRepository!!.observeSelectedSwishNumber(),
                    userRepository.observeUser().filterNotNull(),
                    preferences.useGarmeFenLoginFlow,
                    flowOf(dordaVexDevice!!.state)
                ) { swishNumber, user, flagEnabled, pairingState ->
                    RankedItem.Admin(swishNumber, user, flagEnabled, pairingState)
                }.collect { state.value = it }
            }
        }
    }
}
