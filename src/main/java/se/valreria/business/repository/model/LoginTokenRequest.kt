/*
 * Request body carrying a single push identifier for requesting a login token.
 */
package se.valreria.business.repository.model

data class LoginTokenRequest(val pushId: String)
