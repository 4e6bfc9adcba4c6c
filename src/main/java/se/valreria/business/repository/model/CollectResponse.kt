/*
 * Holds a status string with an optional token, error message and hint code.
 */
package se.valreria.business.repository.model

data class CollectResponse(
    val status: String,
    val token: String?,
    val errorMessage: String?,
    val hintCode: String?
)
