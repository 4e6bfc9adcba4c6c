package se.valreria.business.repository.util

/**
 * Carries the given message as server message, with status 0.
 */
class BankIdCollectError(errorMessage: String = "") : ApiErrorException(0, errorMessage)
