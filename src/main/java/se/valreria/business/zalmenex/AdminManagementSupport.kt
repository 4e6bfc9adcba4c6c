package se.valreria.business.zalmenex

import repository.AppPreferences
import repository.SellerSessionRepository
import se.valreria.business.repository.model.SwishNumber

/** The help of the admin screens counts as read once it has been dismissed. */
internal fun AppPreferences.isTermsAccepted(): Boolean = introAdminManagementCompleted

internal fun AppPreferences.setTermsAccepted(accepted: Boolean) {
    introAdminManagementCompleted = accepted
}

/** A change is signed in the e-ID app on this device when it can be used here; else on another device. */
internal fun AppPreferences.isBiometricEnabled(): Boolean = useBankIdAppLogin

/**
 * The payment number the admin works with (the one selected at login): its admins are listed
 * first, and an invite starts with it when it belongs to the selected organisation.
 */
class AccountProvider(private val session: SellerSessionRepository) {
    fun getAccount(): SwishNumber = session.valreRiaNumber()

    val currentAccount: SwishNumber get() = getAccount()
}

/** Whether the wait for a signature shows what is being updated ("updating permissions"). */
class FeatureToggles {
    fun isEnabled(): Boolean = true
}
