/*
 * Carries a single token to be exchanged in an authorize request.
 */
package se.valreria.business.repository.model

data class AuthorizeRequest(val token: String)
