/*
 * Pairs a suspending tag refresh with a flow of tag lists.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.Tag

interface FetchTagsUseCase {
    suspend fun refreshTags()
    fun observeTags(): Flow<List<Tag>>
}
