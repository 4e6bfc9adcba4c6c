package settings.overview.state

import app.zalmenex.util.PairingContract
import se.valreria.business.repository.model.SellerInfo
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.User
import seller.model.SellerSaleShift

/**
 * What the settings overview shows, by role: logged out, seller or admin.
 */
sealed class RankedItem {
    data class LoggedOut(
        val sellerInfo: SellerInfo?,
        val flagEnabled: Boolean,
        val shift: SellerSaleShift?,
    ) : RankedItem()

    data class Seller(
        val sellerInfo: SellerInfo,
        val pairingState: PairingContract.PairingState,
    ) : RankedItem()

    data class Admin(
        val swishNumber: SwishNumber,
        val user: User,
        val flagEnabled: Boolean,
        val pairingState: PairingContract.PairingState,
    ) : RankedItem()
}
