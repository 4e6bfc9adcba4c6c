/*
 * Turns the observed user into LiveData that holds that user's Swish numbers.
 */
package numbers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import repository.SellerSessionRepository
import se.valreria.business.repository.model.SwishNumber

class OrgPickerViewModel(
    sellerRepository: SellerSessionRepository
) : ViewModel() {
    /**
     * Null users are dropped, so no list is emitted until a user exists.
     */
    val organizations: LiveData<List<SwishNumber>> = sellerRepository
        .observeUser()
        .filterNotNull()
        .map { it.swishnumbers }
        .asLiveData()
}
