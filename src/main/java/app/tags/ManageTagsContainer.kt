package app.tags.di

import androidx.lifecycle.ViewModel
import app.tags.ManageTagsViewModel
import di.FeatureComponent
import javax.inject.Provider

/**
 * Builds ManageTagsViewModel from the session component: the tag fetch and delete use cases, the
 * session, the navigator and the preferences.
 */
class ManageTagsContainer(component: FeatureComponent, module: Any?) {

    val tagsCreator: Provider<ViewModel> = Provider {
        ManageTagsViewModel(
            component.getSessionManager(),
            component.getFeatureFlags(),
            component.getTagWriter(),
            component.getSellerRepository(),
            component.getNavigator(),
            component.getUserRepository()
        )
    }
}

