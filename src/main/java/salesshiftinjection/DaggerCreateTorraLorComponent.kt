package salesshiftinjection

import androidx.lifecycle.ViewModel
import app.torralor.CreateTorraLorViewModel
import di.FeatureComponent
import javax.inject.Provider

/**
 * Builds the create-shift form's view model from the session component: the admin's shift
 * repository and the session's user and numbers. The second argument is not read.
 */
class DaggerCreateTorraLorComponent(sessionComponent: FeatureComponent, @Suppress("UNUSED_PARAMETER") dependencies: Any?) {

    val createTorraLorViewModelProvider: Provider<ViewModel> = Provider {
        CreateTorraLorViewModel(sessionComponent.getShiftRepository(), sessionComponent.getSessionManager())
    }
}
