package domain

import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.Tag

/**
 * The tags of the selected Swish number, and which of them are sticky.
 */
interface TagRepository {
    suspend fun createTag(tagLabel: String, tagColor: String)
    suspend fun setStickyTagsForSelectedNumber(tags: List<Tag>)
    fun tagsForSelectedNumber(): Flow<List<Tag>>
    fun isStickyTagsEnabledForSelectedNumber(): Flow<Boolean>
    suspend fun setStickyTagsEnabled(stickyTagsEnabled: Boolean)
}
