/*
 * Puts the settings overview, drawn with Compose, inside a child fragment of the settings host.
 * The overview's view model comes from a hand-written factory that mixes app-wide dependencies
 * with the session ones. Navigation goes to the parent fragment's SettingsViewModel. Picking the
 * default root destination logs out first and then navigates.
 */
package menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.settings2.SettingsDestination
import app.settings2.navigateToDestination
import app.theme.SwishTheme
import app.ui2.getAppComponent
import app.zalmenex.util.SupportInfoBuilder
import di.DefaultAppComponent
import di.RootComponent
import kotlinx.coroutines.launch
import repository.DordaVexEnabledResolver
import se.valreria.business.settings.SettingsViewModel
import se.valreria.business.settings.overview.SettingsOverviewViewModel
import settings.overview.ui.SettingsOverview

/**
 * The settings host's base screen: the settings overview for the current role. A destination
 * picked on it goes to the host's SettingsViewModel, which switches the screen.
 */
class DefaultFragment : Fragment() {

    /**
     * Scoped to the parent fragment, so this screen drives the same instance the host uses to
     * switch screens; with the default owner it would get a private copy the host never sees.
     */
    private val settingsViewModel by viewModels<SettingsViewModel>({ requireParentFragment() })

    /**
     * The factory runs lazily on the first read of overviewViewModel, in setContent, when the
     * fragment is attached and requireContext succeeds.
     */
    private val overviewViewModel by viewModels<SettingsOverviewViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Throws ClassCastException if the app component is any other type.
                val app = getAppComponent() as DefaultAppComponent
                // Logged out there is no session component; the overview then reads app-wide state only.
                val session = (requireContext().applicationContext as RootComponent).getFeatureComponent()
                val context = requireContext()
                // With no session, support info comes from a builder given only the app's version
                // name, or an empty string when the package has none.
                val supportInfo = session?.getDeviceInfoProvider()
                    ?: SupportInfoBuilder(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
                val preferences = app.getPreferences()
                // The method references are bound to these instances, so the view model reads
                // preferences and the resolver at call time rather than copying their values now.
                return SettingsOverviewViewModel(
                    app.getAuthRepository(),
                    session?.getSessionManager(),
                    session?.getShiftRepository(),
                    preferences,
                    session?.getSettingsStore(),
                    app.getNumberStorage(),
                    supportInfo::buildSupportInfo,
                    preferences::useGarmeFenLogin,
                    app.getIsDebugBuild(),
                    DordaVexEnabledResolver(preferences, app.remoteConfig)::isDordaVexEnabled,
                ) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SwishTheme {
                SettingsOverview(overviewViewModel) { destination ->
                    // The default root is where a confirmed logout leads.
                    if (destination == SettingsDestination.DefaultRootDestination) overviewViewModel.logout()
                    // Runs after any logout above, in the fragment's lifecycleScope, so the
                    // navigation coroutine is cancelled if the fragment is destroyed.
                    lifecycleScope.launch(block = navigateToDestination(settingsViewModel, destination))
                }
            }
        }
    }
}
