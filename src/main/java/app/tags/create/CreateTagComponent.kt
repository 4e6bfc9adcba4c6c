/*
 * Holds a Provider that builds a new CreateTagViewModel from the given FeatureComponent's services
 * each time get is called; nothing is built before that.
 */
package createtagdi

import androidx.lifecycle.ViewModel
import app.tags.create.CreateTagViewModel
import di.FeatureComponent
import javax.inject.Provider

/** Builds CreateTagViewModel on the session's tag repository. */
internal class CreateTagComponent(component: FeatureComponent) {

    val createTagViewModelProvider: Provider<ViewModel> = Provider {
        CreateTagViewModel(component.getTrackingService(), component.getTrackingService())
    }
}
