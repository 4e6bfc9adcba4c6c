/*
 * Declares synchronous getters for configuration values and one suspend fetch that returns a
 * Boolean.
 */
package se.valreria.business.repository.datasources

interface RemoteConfigDataSource {
    fun getRetiredBuildVersion(): String

    fun getAdminInactivityTimeoutHours(): Int

    suspend fun fetchRemoteConfig(): Boolean

    fun getDordavexOrderLink(): String

    fun isDordavexEnabled(): Boolean

    fun getInviteEmailEnabledBanks(): List<String>
}
