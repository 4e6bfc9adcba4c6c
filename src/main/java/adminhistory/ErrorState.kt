/*
 * Error visibility as a sealed type: Show carries the throwable, Hide records whether it was
 * handled.
 */
package adminhistory

sealed class ErrorState {
    data class Show(val throwable: Throwable) : ErrorState()
    data class Hide(val errorHasBeenHandled: Boolean) : ErrorState()
}
