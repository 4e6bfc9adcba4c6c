/*
 * Holds the tag screen's collaborators and the state shared with the delete and refresh
 * coroutines: a pending-delete counter and a result channel. Creating the view model starts a tag
 * refresh, and deleteTagCoroutine sends each delete outcome into the channel, which the UI reads
 * through results.
 */
package app.tags

import androidx.lifecycle.ViewModel
import app.dataresult.DataResult
import app.navigation2.NavigationState
import app.navigation2.Navigator
import repository.AppPreferences
import repository.OrganizationsRepository
import repository.SellerSessionRepository
import app.ui2.launchCoroutine
import domain.TagWriter
import usecase.FetchTagsUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.concurrent.atomic.AtomicInteger

/**
 * ViewModel for managing tags: fetching, deleting, and publishing delete results.
 */
class ManageTagsViewModel(
    val userSession: SellerSessionRepository,
    val tagRefresher: FetchTagsUseCase,
    val tagDeleter: TagWriter,
    val analytics: OrganizationsRepository,
    val eventBus: Navigator,
    val settingsStore: AppPreferences
) : ViewModel() {

    // Number of deletes still waiting before the tags are refreshed
    val pendingDeletes = AtomicInteger(0)

    /**
     * Conflated, so a send never waits and only the newest unread result is kept, replacing any
     * earlier one.
     */
    val resultChannel = Channel<DataResult<Unit>>(Channel.CONFLATED)
    val results: Flow<DataResult<Unit>> = resultChannel.receiveAsFlow()

    init {
        launchCoroutine { refreshTagsCoroutine(this@ManageTagsViewModel) }
    }

    fun toggleSetting() {
        // The read happens before the write below, so the first call passes true and later calls
        // pass false.
        eventBus.navigateTo(NavigationState.Pending(!settingsStore.introManageTagsCompleted))
        settingsStore.introManageTagsCompleted = true
    }
}
