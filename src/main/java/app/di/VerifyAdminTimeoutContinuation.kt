package app.di

import se.valreria.business.MainViewModel

/**
 * Returns the result of MainViewModel.isAdminInactive unchanged.
 */
suspend fun verifyAdminActivityTimeoutContinuation(model: MainViewModel) =
    MainViewModel.isAdminInactive(model)
