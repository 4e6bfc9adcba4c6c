/*
 * Declares suspend operations to list tags, list them grouped by string key, and create or delete
 * a tag for a given number.
 */
package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.CreateTagBody
import se.valreria.business.repository.model.Tag

interface TagsDataSource {
    suspend fun fetchTags(): List<Tag>

    suspend fun deleteTag(tagId: String, swishNumber: String)

    suspend fun createTag(tag: CreateTagBody, swishNumber: String)

    suspend fun fetchTagsMap(): Map<String, List<Tag>>
}
