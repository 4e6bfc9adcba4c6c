/*
 * Request body for updating a seller's name, phone number and shared-device flag.
 */
package se.valreria.business.repository.model

data class UpdateSellerRequest(
    val givenName: String?,
    val surname: String?,
    val phoneNumber: String?,
    val isSharedDevice: Boolean
)
