/*
 * Suspends for four seconds, then calls the given callback once.
 */
package app.decimalinput

import kotlinx.coroutines.delay

suspend fun createRefundShowSuccessAction(onShown: () -> Unit) {
    delay(4000)
    onShown()
}
