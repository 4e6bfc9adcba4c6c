/*
 * Login token reply: auto-start token and order reference, plus an optional errorMessage.
 */
package se.valreria.business.repository.model

data class LoginTokenResponse(
  val autoStartToken: String,
  val orderRef: String,
  val errorMessage: String?
)
