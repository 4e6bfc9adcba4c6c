/*
 * Wraps the single token string returned after a creation.
 */
package se.valreria.business.repository.model

data class CreateTorraLorResponse(
    val token: String
)
