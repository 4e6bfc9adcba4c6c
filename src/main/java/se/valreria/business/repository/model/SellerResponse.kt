/*
 * Models a seller record whose name and phone fields may be null.
 */
package se.valreria.business.repository.model

data class SellerResponse(
  val id: Int,
  val givenName: String?,
  val surname: String?,
  val phoneNumber: String?,
  val active: Boolean,
  val isSharedDevice: Boolean,
  val torraLorId: Int,
)
