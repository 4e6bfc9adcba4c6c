/*
 * Maps the JSON for a Swish number set-up. Moshi reads the validTill key into validTo, and several
 * descriptive fields and the seller list may be null.
 */
package se.valreria.business.repository.model

import org.threeten.bp.Instant
import com.squareup.moshi.Json

data class TorraLorResponse(
        val name: String,
        val swishNumber: String,
        val swishNumberName: String?,
        @ZonedDateTimeInstant
        val validFrom: Instant,
        @ZonedDateTimeInstant
        @Json(name = "validTill")
        val validTo: Instant,
        val status: String,
        val salesSessionToken: String?,
        val orgName: String?,
        val orgNumber: String?,
        val sellers: List<SellerResponse>?,
        val swishNumberType: String?
)
