/*
 * Carries the name and color for a new tag, both required.
 */
package se.valreria.business.repository.model

data class CreateTagBody(
    val name: String,
    val color: String
)
