/*
 * Hosts the About pages in a ComposeView through a nav host whose start route is the about page
 * and whose second route is the attributions page. The fragment's default view-model factory
 * builds the AboutViewModel from the app component and the installed package's version name. The
 * about route asks for that model with the fragment as owner, so the model lives as long as the
 * fragment. Up goes back within the nav host first and pops the fragment once nothing is left
 * there.
 */
package app.about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.composable
import app.error.dialog.AppNavHost
import app.theme.SwishTheme
import app.ui2.getAppComponent
import di.DefaultAppComponent
import se.valreria.business.settings.about.AboutViewModel

/**
 * The settings host's About screen: the about page and its attributions page, the two routes of
 * one nav host. Up from the about page itself leaves this screen.
 */
class AboutFragment : Fragment() {

    /**
     * Whatever modelClass asks for, the factory returns an AboutViewModel, so only that class may
     * be requested through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val app = getAppComponent() as DefaultAppComponent
                val context = requireContext()
                return AboutViewModel(
                    app.demoMode,
                    app.getAuthRepository(),
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName,
                ) as T
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SwishTheme {
                val navController = remember { LeavingNavController(context) }
                AppNavHost(navController = navController, startDestination = "about") {
                    composable("about") { AboutScreen(navController, viewModel<AboutViewModel>(this@AboutFragment)) }
                    composable("attributions") { AttributionsScreen(navController) }
                }
            }
        }
    }

    /** Up with nothing left to go back to in the nav host pops this fragment. */
    private inner class LeavingNavController(context: Context) : NavHostController(context) {
        init {
            // A bare NavHostController has no Compose or dialog navigators, so the nav host's
            // composable routes need these two.
            navigatorProvider.addNavigator(ComposeNavigator())
            navigatorProvider.addNavigator(DialogNavigator())
        }

        /**
         * From attributions, super goes back to about and returns true. On about there is nothing
         * to pop, so it returns false and the parent fragment manager's back stack is popped.
         */
        override fun navigateUp(): Boolean = super.navigateUp() || parentFragmentManager.popBackStackImmediate()
    }
}
