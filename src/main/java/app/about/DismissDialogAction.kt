/*
 * Callback that closes the dialog by setting its open state to false.
 */
package app.about

import androidx.compose.runtime.MutableState

class DismissDialogAction(
    val dialogOpenState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setDialogOpen(dialogOpenState, false)
    }
}
