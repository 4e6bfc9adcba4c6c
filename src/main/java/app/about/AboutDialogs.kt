/*
 * Holds composable lambdas as plain values: labels for an Ok and a Cancel dialog button, a
 * demo-mode prompt, and a wrapper that shows the about screen.
 */
package app.about

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import se.valreria.business.settings.about.AboutViewModel
import app.theme.AmountStyle
import app.theme.TimeStyle

object AboutDialogs {

    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text("Ok", style = TimeStyle.label)
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text("Cancel", style = TimeStyle.label)
    }

    val demoDialogLambda: @Composable () -> Unit = {
        Text("Start demo mode?", style = AmountStyle.title)
    }

    /**
     * Each time this lambda composes, it remembers its own navigation controller, so the about
     * screen never shares navigation state with the caller; the view model comes from the
     * surrounding owner's store.
     */
    val aboutViewModelLambda: @Composable () -> Unit = {
        val localNavController = rememberNavController()
        AboutScreen(
            localNavController,
            viewModel<AboutViewModel>()
        )
    }
}
