/*
 * Holds two Int values, text and icon, compared and copied by value.
 */
package app.error.dialog

data class BadgeResources(
    val text: Int,
    val icon: Int
)
