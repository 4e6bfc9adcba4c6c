package se.valreria.business.repository.util

/**
 * Passes both status code and server message straight to ApiErrorException.
 */
class LoginFailedError(statusCode: Int = 0, serverMessage: String = "") : ApiErrorException(statusCode, serverMessage)
