/*
 * Supplies the current shift together with an invite link built from its id.
 */
package se.valreria.business.sellersettings.shiftdetails

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.NumberStorage
import seller.model.SellerSaleShift
import app.zalmenex.util.InviteLinkBuilder

class ShiftDetailsViewModel(
    private val sellerTorraLorRepository: NumberStorage,
    private val linkFactory: InviteLinkBuilder
) : ViewModel() {

    data class ShiftDetails(
        val shift: SellerSaleShift,
        val link: Uri
    )

    /**
     * The flow is cold, so each collect reads the repository again. A missing shift throws
     * IllegalStateException to the collector.
     */
    val shiftDetails: Flow<ShiftDetails> = flow {
        val shift = checkNotNull(
            sellerTorraLorRepository.getCurrentTorraLor()
        ) {
            "Missing expected current shift"
        }
        emit(ShiftDetails(shift, linkFactory.buildInviteLink(shift.id)))
    }
}
