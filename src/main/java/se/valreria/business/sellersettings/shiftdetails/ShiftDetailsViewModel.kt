package se.valreria.business.sellersettings.shiftdetails

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.SellerTorraLorRepository
import seller.model.SellerSaleShift
import util.LinkFactory

class ShiftDetailsViewModel(
    private val sellerTorraLorRepository: SellerTorraLorRepository,
    private val linkFactory: LinkFactory
) : ViewModel() {

    data class ShiftDetails(
        val shift: SellerSaleShift,
        val link: Uri
    )

    val shiftDetails: Flow<ShiftDetails> = flow {
        /**
         * Throws IllegalStateException into the collector when no current shift exists; the
         * repository is queried again on each new collection.
         */
        val shift = checkNotNull(
            sellerTorraLorRepository.currentSellerShift()
        ) {
            "Missing expected current shift"
        }
        /**
         * Emits exactly once, then completes.
         */
        emit(ShiftDetails(shift, linkFactory.buildInviteLink(shift.id)))
    }
}
