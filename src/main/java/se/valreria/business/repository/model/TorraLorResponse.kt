package se.valreria.business.repository.model

import pg.StartTime
import yc.JsonName

/**
 * validTo is filled from the JSON key validTill; the nullable fields may be absent from a
 * response.
 */
data class TorraLorResponse(
        val name: String,
        val swishNumber: String,
        val swishNumberName: String?,
        @ZonedDateTimeInstant
        val validFrom: StartTime,
        @ZonedDateTimeInstant
        @JsonName(name = "validTill")
        val validTo: StartTime,
        val status: String,
        val salesSessionToken: String?,
        val orgName: String?,
        val orgNumber: String?,
        val sellers: List<SellerResponse>?,
        val swishNumberType: String?
)
