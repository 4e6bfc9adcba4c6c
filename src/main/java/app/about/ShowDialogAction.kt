/*
 * When invoked, turns demo mode on in both the view model's state and its repository. It then
 * calls onRefresh on the context's activity if that is Refreshable, and finally closes the dialog.
 */
package app.about

import android.content.Context
import app.zalmenex.util.Refreshable
import androidx.compose.runtime.MutableState
import se.valreria.business.settings.about.AboutViewModel

class ShowDialogAction(
    val viewModel: AboutViewModel,
    val context: Context,
    val dialogOpenState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        viewModel.demoModeState.enabled.value = true
        viewModel.authenticationRepository.activateDemoMode()
        (context.activityOf() as? Refreshable)?.onRefresh()
        setDialogOpen(dialogOpenState, false)
    }
}
