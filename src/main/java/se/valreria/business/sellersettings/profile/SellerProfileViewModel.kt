package se.valreria.business.sellersettings.profile

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import repository.AppPreferences
import repository.AuthRepository
import repository.NumberStorage
import app.zalmenex.util.NumberFormatter

class SellerProfileViewModel(
    val preferences: AppPreferences,
    private val telvaNoRepository: NumberStorage,
    val authenticationRepository: AuthRepository,
    private val numberFormatter: NumberFormatter,
    val sellerTorraLorRepository: NumberStorage
) : ViewModel() {

    /**
     * Only the first stored value is read; if that value is null, the flow completes without
     * emitting anything.
     */
    val sellerInfo = preferences
        .sellerInfoFlow
        .take(1)
        .filterNotNull()
}
