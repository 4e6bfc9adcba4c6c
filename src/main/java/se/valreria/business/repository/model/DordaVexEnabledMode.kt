/*
 * Chooses whether an enabled flag follows remote config or is forced on or off.
 */
package se.valreria.business.repository.model

enum class DordaVexEnabledMode {
    FOLLOW_REMOTE_CONFIG,
    OVERRIDE_ENABLED,
    OVERRIDE_DISABLED
}
