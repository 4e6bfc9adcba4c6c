package app.tags.di

import androidx.lifecycle.ViewModel
import app.tags.ManageTagsViewModel
import di.FeatureComponent
import domain.TagRepository
import usecase.FetchTagsUseCase
import javax.inject.Provider

/**
 * Builds ManageTagsViewModel from the session component: the tag fetch and delete use cases, the
 * session, the navigator and the preferences.
 */
class ManageTagsContainer(component: FeatureComponent, module: Any?) {

    val tagsCreator: Provider<ViewModel> = Provider {
        ManageTagsViewModel(
            component.getSessionManager(),
            AllTagsOfNumber(component.getFeatureFlags(), component.getTrackingService()),
            component.getTagWriter(),
            component.getSellerRepository(),
            component.getNavigator(),
            component.getUserRepository()
        )
    }
}

/**
 * Every tag of the selected number, which the list shows; the repository's own observeTags keeps
 * only the sticky tags that the calculator preselects.
 */
private class AllTagsOfNumber(private val tags: FetchTagsUseCase, private val repository: TagRepository) : FetchTagsUseCase {
    override suspend fun refreshTags() = tags.refreshTags()
    override fun observeTags() = repository.tagsForSelectedNumber()
}
