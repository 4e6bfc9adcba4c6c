/*
 * Groups the base URLs the app uses for its separate backend services.
 */
package se.valreria.business.repository.model

data class ServerConfig(
    val swishBusinessBaseUrl: String,
    val paymentsBaseUrl: String,
    val opInfoBaseUrl: String,
    val inviteBaseUrl: String,
    val tagsBaseUrl: String
)
