/*
 * Response record with name, organization, status and validity period; the JSON key validTill
 * fills validTo.
 */
package se.valreria.business.repository.model

import org.threeten.bp.Instant

import com.squareup.moshi.Json

data class FetchTorraLorResponse(
  val name: String,
  val validFrom: Instant,
  val organizationName: String,
  val status: String,
  @param:Json(name = "validTill") val validTo: Instant
)
