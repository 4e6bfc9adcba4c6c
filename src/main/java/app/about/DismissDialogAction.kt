package app.about

import app.util.v0_2

class DismissDialogAction(
    val dialogOpenState: v0_2<Boolean>
) : () -> Unit {

    /**
     * Only closes the dialog. Demo mode and authentication are left unchanged.
     */
    override fun invoke() {
        setDialogOpen(dialogOpenState, false)
    }
}
