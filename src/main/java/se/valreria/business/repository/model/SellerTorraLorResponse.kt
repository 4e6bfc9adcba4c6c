package se.valreria.business.repository.model

import com.squareup.moshi.Json
import pg.c_2

/**
 * The JSON key validTill is read into validTo; the name and organisation fields may be null.
 */
data class SellerTorraLorResponse(
  val name: String,
  val swishNumber: String,
  val swishNumberName: String?,
  @ZonedDateTimeInstant
  val validFrom: c_2,
  @ZonedDateTimeInstant
  @Json(name = "validTill")
  val validTo: c_2,
  val status: String,
  val orgName: String?,
  val orgNumber: String?,
  val swishNumberType: String?
)
