package com.melsanor.apputils.network.api

/**
 * Base of the app's API errors: the HTTP status code (0 when none is known) and the server's
 * message.
 */
open class ApiException(
    val statusCode: Int,
    serverMessage: String
) : Exception(serverMessage)
