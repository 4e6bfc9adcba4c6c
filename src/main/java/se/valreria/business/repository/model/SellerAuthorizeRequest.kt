/*
 * Bundles a seller's names, phone number and shared-device flag as one value.
 */
package se.valreria.business.repository.model

data class SellerAuthorizeRequest(
    val givenName: String,
    val surname: String,
    val isSharedDevice: Boolean,
    val phoneNumber: String,
)
