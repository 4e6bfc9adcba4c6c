/*
 * Backs remote configuration with the shared Firebase Remote Config instance and registers
 * defaults for three keys at construction. The getters read the currently active values.
 * fetchRemoteConfig pulls and activates new values and returns the Boolean that fetchAndActivate
 * produces.
 */
package se.valreria.business.repository.datasources

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.tasks.await

class FirebaseRemoteConfigDataSource(debug: Boolean) : RemoteConfigDataSource {
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // Debug instances lower the minimum fetch interval to 60 seconds.
        if (debug) {
            val settings =
                remoteConfigSettings {
                    minimumFetchIntervalInSeconds = 60
                }

            remoteConfig.setConfigSettingsAsync(settings)
        }

        val defaultValues =
            mapOf(
                "admin_inactivity_timeout_hours" to 8,
                "dordavex_enabled" to false,
                "dordavex_order_link" to "https://www.payments.example/hjalp#business-app",
            )
        remoteConfig.setDefaultsAsync(defaultValues)
    }

    override fun getRetiredBuildVersion() = remoteConfig.getString("retired_build_android")

    override fun getAdminInactivityTimeoutHours(): Int {
        // The value is read as a string and then parsed. Anything non-numeric yields 0, while the
        // registered default 8 parses as 8.
        return remoteConfig.getString("admin_inactivity_timeout_hours").toIntOrNull() ?: 0
    }

    override suspend fun fetchRemoteConfig() = remoteConfig.fetchAndActivate().await()
    override fun getDordavexOrderLink() = remoteConfig.getString("dordavex_order_link")

    override fun isDordavexEnabled() = remoteConfig.getBoolean("dordavex_enabled")

    /**
     * The value is split on commas only, and the entries are not trimmed.
     */
    override fun getInviteEmailEnabledBanks() = remoteConfig.getString("invite_email_enabled_banks").split(",")
}
