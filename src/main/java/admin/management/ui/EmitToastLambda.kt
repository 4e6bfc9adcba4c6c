/*
 * Emits a toast to toastState after waiting delayMs, suspending the caller for both steps.
 */
package admin.management.ui

import kotlinx.coroutines.delay
import se.valreria.business.zalmenex.AdminManagementViewModel

internal suspend fun AdminManagementViewModel.emitToastAfterDelay(delayMs: Long, toast: ToastState) {
  delay(delayMs)
  toastState.emit(toast)
}
