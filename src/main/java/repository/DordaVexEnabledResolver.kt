/*
 * Decides whether DordaVex is on, with a stored preference able to override the remote config.
 */
package repository

import se.valreria.business.repository.datasources.RemoteConfigDataSource
import se.valreria.business.repository.model.DordaVexEnabledMode

class DordaVexEnabledResolver(
    private val preferences: AppPreferences,
    private val remoteConfig: RemoteConfigDataSource
) {
    fun isDordaVexEnabled(): Boolean {
        // valueOf throws IllegalArgumentException if the stored string names no
        // DordaVexEnabledMode constant.
        return when (DordaVexEnabledMode.valueOf(preferences.dordaVexEnabledMode)) {
            DordaVexEnabledMode.OVERRIDE_ENABLED -> true
            DordaVexEnabledMode.OVERRIDE_DISABLED -> false
            DordaVexEnabledMode.FOLLOW_REMOTE_CONFIG -> remoteConfig.isDordavexEnabled()
        }
    }
}
