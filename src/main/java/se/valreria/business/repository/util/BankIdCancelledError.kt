package se.valreria.business.repository.util

/**
 * Single shared instance, with status 0 and an empty message.
 */
object BankIdCancelledError : ApiErrorException()
