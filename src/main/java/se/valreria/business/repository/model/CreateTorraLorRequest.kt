/*
 * Holds a validity range, name and number; status defaults to "active" when omitted.
 */
package se.valreria.business.repository.model

data class CreateTorraLorRequest(
    val validFrom: String,
    val validTill: String,
    val name: String,
    val swishNumber: String,
    val status: String = "active"
)
