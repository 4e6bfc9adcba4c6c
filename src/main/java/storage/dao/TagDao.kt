package storage.dao

import app.database.TagEntity
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the tags table.
 */
interface TagDao {
    suspend fun insertAll(tags: List<TagEntity>)

    suspend fun updateAll(tags: List<TagEntity>)

    /**
     * Emits the tags stored for swishNumber again whenever the tags table changes.
     */
    fun observeTagsFor(swishNumber: String): Flow<List<TagEntity>>

    suspend fun tagEntitiesFor(swishNumbers: List<String>): List<TagEntity>

    suspend fun deleteTagLocally(id: String)
}
