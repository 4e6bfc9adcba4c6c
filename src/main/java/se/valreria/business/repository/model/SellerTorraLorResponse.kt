/*
 * Describes a Swish number with its validity window, status and optional organisation fields.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.Json
import org.threeten.bp.Instant

/**
 * Moshi reads the JSON key validTill into validTo.
 */
data class SellerTorraLorResponse(
  val name: String,
  val swishNumber: String,
  val swishNumberName: String?,
  @ZonedDateTimeInstant
  val validFrom: Instant,
  @ZonedDateTimeInstant
  @Json(name = "validTill")
  val validTo: Instant,
  val status: String,
  val orgName: String?,
  val orgNumber: String?,
  val swishNumberType: String?
)
