/*
 * Raw Swish number data with nullable fields, where authorizations default to an empty list.
 */
package se.valreria.business.repository.model

data class SwishNumberResponse(
    val name: String?,
    val authorizations: List<String> = emptyList(),
    val bank: String?,
    val type: String?
)
