/*
 * Pairs an organization's number and name with its TorraLorResponse entries.
 */
package se.valreria.business.repository.model

data class OrganizationSaleShiftResponse(
    val orgNumber: String,
    val orgName: String,
    val telvaNo: List<TorraLorResponse>
)
