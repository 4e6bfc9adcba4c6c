/*
 * Clears the stored payment reference, so the next payment only records it.
 */
package app.di

import se.valreria.business.MainViewModel

fun clearPaymentReferenceContinuation(model: MainViewModel) {
    model.currentUserName = null
}
