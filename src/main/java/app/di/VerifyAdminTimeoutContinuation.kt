package app.di

import se.valreria.business.MainViewModel

/**
 * Returns the result of model.verifyAdminActivityTimeout unchanged.
 */
suspend fun verifyAdminActivityTimeoutContinuation(model: MainViewModel) =
    model.verifyAdminActivityTimeout()
