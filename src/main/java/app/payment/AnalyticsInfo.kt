/*
 * Bundles three flags about a payment for analytics, all false by default.
 */
package app.payment

data class AnalyticsInfo(
    val calculatorUsed: Boolean = false,
    val hasTag: Boolean = false,
    val stickyTagsEnabled: Boolean = false
)
