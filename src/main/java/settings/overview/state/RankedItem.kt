package settings.overview.state

import app.zalmenex.util.PairingContract
import se.valreria.business.repository.model.SellerInfo
import se.valreria.business.repository.model.SwishNumber
import seller.model.SellerSaleShift

/**
 * What the settings overview shows, by role: logged out, seller or admin. The constructors take
 * what the CollectStateFor* builders gather; the screens read it under the names below.
 */
sealed class RankedItem {
    /** Engineering mode is offered (debug builds). */
    abstract val enabled: Boolean

    /** App, OS and account type lines appended to support and feedback mails. */
    abstract val deviceInfo: String

    /** Logging in with the e-ID app on a different device (QR login) is switched on. */
    abstract val isFeatureEnabled: Boolean

    /** The seller profile of this device, or null where there is none. */
    open val seller: SellerInfo? get() = null

    /** True where the seller's start button offers the stored sale shifts instead of a scan. */
    open val loggedOut: Boolean get() = false

    val canLoginFromOtherDevice: Boolean get() = isFeatureEnabled
    val isEngineeringModeEnabled: Boolean get() = enabled

    fun mailDetails(): String = deviceInfo

    /**
     * No session. isEnabled: accessories are enabled; hasMultipleNumbers: there are stored sale
     * shifts to log in to again.
     */
    data class LoggedOut(
        override val enabled: Boolean,
        override val deviceInfo: String,
        override val isFeatureEnabled: Boolean,
        val isEnabled: Boolean,
        val sellerInfo: SellerInfo?,
        val hasMultipleNumbers: Boolean,
    ) : RankedItem() {
        override val seller: SellerInfo? get() = sellerInfo
        override val loggedOut: Boolean get() = hasMultipleNumbers

        /** Which banks offer the service is shown to a device with no seller profile yet. */
        val showBankInfo: Boolean get() = sellerInfo == null
    }

    /** A seller logged in to currentShift. */
    data class Seller(
        val currentShift: SellerSaleShift,
        override val isFeatureEnabled: Boolean,
        override val enabled: Boolean,
        override val deviceInfo: String,
        val dordaVexDevice: PairingContract.PairingItem,
        val sellerInfo: SellerInfo,
    ) : RankedItem() {
        override val seller: SellerInfo get() = sellerInfo
    }

    /**
     * An admin (name) of selectedSwishNumber. isEnabled: accessories are enabled; shiftCount: the
     * sale shifts that have not ended; hasMultipleNumbers: the user has more numbers to swap to.
     */
    data class Admin(
        override val isFeatureEnabled: Boolean,
        override val enabled: Boolean,
        val deviceInfoForEmail: String,
        val dordaVexDevice: PairingContract.PairingItem,
        val isEnabled: Boolean,
        val name: String,
        val selectedSwishNumber: SwishNumber,
        val shiftCount: Int,
        val hasMultipleNumbers: Boolean,
    ) : RankedItem() {
        override val deviceInfo: String get() = deviceInfoForEmail
        val swishNumber: SwishNumber get() = selectedSwishNumber
        val account: SwishNumber get() = selectedSwishNumber
        val adminName: String get() = name
        val showSwapIcon: Boolean get() = hasMultipleNumbers
        val showAccessories: Boolean get() = isEnabled
        val pairingItem: PairingContract.PairingItem get() = dordaVexDevice
        val isLoginFromDifferentDeviceEnabled: Boolean get() = isFeatureEnabled
        val showEngineeringMode: Boolean get() = enabled
    }
}
