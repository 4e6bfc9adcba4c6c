package app.settings2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui2.getAppComponent
import di.RootComponent
import se.valreria.business.settings.SettingsViewModel

/**
 * Base of the settings host: its default view model factory builds SettingsViewModel from the app
 * component, and from the session component while one exists.
 */
abstract class BaseSettingsFragment : Fragment() {

  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = getAppComponent()
        return SettingsViewModel(
          app.getOrganizationRepository(),
          (requireContext().applicationContext as RootComponent).getFeatureComponent()?.getSessionManager(),
          app.getAuthRepository(),
        ) as T
      }
    }
}
