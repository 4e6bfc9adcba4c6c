/*
 * Reads a seller's stored profile and saves edits to it. The save itself is done by the top-level
 * submitProfileChange, which receives this view model and so reaches its repositories and
 * formatter.
 */
package se.valreria.business.sellersettings.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.dataresult.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import repository.AppPreferences
import repository.AuthRepository
import repository.NumberStorage
import app.zalmenex.util.NumberFormatter
import sellerprofile.submitProfileChange

class SellerProfileViewModel(
    val preferences: AppPreferences,
    val telvaNoRepository: NumberStorage,
    val authenticationRepository: AuthRepository,
    val numberFormatter: NumberFormatter,
    val sellerTorraLorRepository: NumberStorage
) : ViewModel() {

    /**
     * Each collector gets at most one item: the first stored value, or nothing at all if that
     * first value is null.
     */
    val sellerInfo = preferences
        .sellerInfoFlow
        .take(1)
        .filterNotNull()

    /**
     * Saves the edited profile off the main thread; the result stays live for 5 s after its
     * observer stops.
     */
    fun submitProfileChange(givenName: String, isDevice: Boolean, familyName: String, phoneNumber: String): LiveData<DataResult<Unit>> =
        liveData(Dispatchers.Default, 5000L) { submitProfileChange(this@SellerProfileViewModel, givenName, isDevice, familyName, phoneNumber) }
}
