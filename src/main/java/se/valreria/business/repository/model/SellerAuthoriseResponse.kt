/*
 * Carries three token strings and an integer seller id as one value.
 */
package se.valreria.business.repository.model

data class SellerAuthoriseResponse(
  val accessToken: String,
  val refreshToken: String,
  val sessionToken: String,
  val sellerId: Int,
)
