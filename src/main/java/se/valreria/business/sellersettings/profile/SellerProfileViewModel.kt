package se.valreria.business.sellersettings.profile

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import repository.AppPreferences
import repository.AuthenticationRepository
import repository.SellerTorraLorRepository
import util.NumberFormatter

class SellerProfileViewModel(
    private val preferences: AppPreferences,
    private val telvaNoRepository: SellerTorraLorRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val numberFormatter: NumberFormatter,
    private val sellerTorraLorRepository: SellerTorraLorRepository
) : ViewModel() {

    /**
     * Only the first stored value is read; if that value is null, the flow completes without
     * emitting anything.
     */
    val sellerInfo = preferences
        .observeSellerInfoFlow()
        .take(1)
        .filterNotNull()
}
