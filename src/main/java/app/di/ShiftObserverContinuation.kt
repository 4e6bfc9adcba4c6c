/*
 * The loop waits first and then fetches the shift for the stored shift id. Failures other than
 * cancellation become error results. A fetched shift is saved back before it is checked. A
 * rejected shift publishes a logged-out event on the login state and ends the loop.
 */
package app.di

import app.dataresult.DataResult
import app.livedata.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import se.valreria.business.MainViewModel
import se.valreria.business.repository.util.ApiErrorException
import seller.model.SellerSaleShift
import logging.AppLogger
import java.util.concurrent.CancellationException

// Polls the current shift every 10 seconds and logs the seller out once the shift is removed or expired.
suspend fun observeCurrentShift(scope: CoroutineScope, model: MainViewModel) {
    var currentShift: SellerSaleShift? = null
    
    while (scope.isActive) {
        // Because the wait comes first, the first check happens ten seconds after the loop starts.
        delay(10000L)
        
        val result: DataResult<SellerSaleShift> = try {
            DataResult.Success(
                model.telvaNoRepository.findRecipient(model.preferences.sellerShiftId)
            )
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }
        // A pass that yields no shift just continues to the next wait.
        val shift = result.data()
        
        if (shift != null) {
            model.telvaNoRepository.saveRecipient(shift)
            currentShift = shift
            
            when {
                // Inactivity is checked first, so a shift that is both inactive and expired
                // reports removal.
                !currentShift.isActive -> {
                    model.mutableLoginState.value = 
                        Event(MainViewModel.LoginState.SELLER_LOGGED_OUT_SHIFT_REMOVED)
                    break
                }
                // Example: a shift that is active but not yet started still counts as expired.
                !currentShift.isStarted() || currentShift.isExpired() -> {
                    model.mutableLoginState.value = 
                        Event(MainViewModel.LoginState.SELLER_LOGGED_OUT_SHIFT_EXPIRED)
                    break
                }
            }
        }
    }
}
