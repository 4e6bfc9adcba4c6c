// Stand-in for the remote configuration service, which can't be had here: it serves the same
// defaults as FirebaseRemoteConfigDataSource, and a test or run may set values with set() before
// the app fetches them.
package standin

import se.valreria.business.repository.datasources.RemoteConfigDataSource

class RemoteConfigStandIn : RemoteConfigDataSource {

    private val values = mutableMapOf(
        "admin_inactivity_timeout_hours" to "8",
        "dordavex_enabled" to "false",
        "dordavex_order_link" to "https://www.payments.example/hjalp#business-app",
    )

    fun set(key: String, value: String) {
        values[key] = value
    }

    private fun getString(key: String) = values[key] ?: ""

    override fun getRetiredBuildVersion() = getString("retired_build_android")

    override fun getAdminInactivityTimeoutHours() = getString("admin_inactivity_timeout_hours").toIntOrNull() ?: 0

    override suspend fun fetchRemoteConfig() = true

    override fun getDordavexOrderLink() = getString("dordavex_order_link")

    override fun isDordavexEnabled() = getString("dordavex_enabled").toBoolean()

    override fun getInviteEmailEnabledBanks() = getString("invite_email_enabled_banks").split(",")
}
