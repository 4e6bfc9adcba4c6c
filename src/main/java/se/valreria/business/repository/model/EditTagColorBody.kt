/*
 * Carries only the new color string for an existing tag.
 */
package se.valreria.business.repository.model

data class EditTagColorBody(
    val color: String
)
