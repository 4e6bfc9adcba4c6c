package app.about

import android.content.Context
import app.settings.Coroutines
import app.zalmenex.util.Refreshable
import app.util.v0_2
import se.valreria.business.settings.about.AboutViewModel

class ShowDialogAction(
    val viewModel: AboutViewModel,
    val context: Context,
    val dialogOpenState: v0_2<Boolean>
) : () -> Unit {

    /**
     * Turns demo mode on, resets authentication, refreshes the activity when it is Refreshable,
     * then closes the dialog.
     */
    override fun invoke() {
        viewModel.demoModeState.enabled.setValue(true)
        viewModel.authenticationRepository.activateDemoMode()
        (Coroutines.findActivity(context) as? Refreshable)?.onRefresh()
        setDialogOpen(dialogOpenState, false)
    }
}
