/*
 * Pairs an access and refresh token with a nested TorraLorResponse value.
 */
package se.valreria.business.repository.model

data class SellerSessionResponse(
  val accessToken: String,
  val refreshToken: String,
  val torraLor: TorraLorResponse,
)
