/*
 * Result of authorizing: tokens and user, or an error message, all nullable.
 */
package se.valreria.business.repository.model

data class AuthorizeResponse (
    val accessToken: String?,
    val refreshToken: String?,
    val errorMessage: String?,
    val user: AdminUser?
)
