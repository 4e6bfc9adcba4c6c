/*
 * Keeps a local tag table in step with a remote tag source and exposes it as flows for the
 * currently selected number. Reads observe the DAO through flatMapLatest on the selected number,
 * so switching numbers switches the stream, and tagsForSelectedNumber also starts a refresh when
 * collected. A refresh fetches either a map of numbers to tags (admin) or one list (seller),
 * deletes local tags missing from the fetch, then inserts the fetched ones. Sticky flags live on
 * tag rows, while the per-number enable switch lives in preferences.
 */
package repository

import app.database.TagEntity
import domain.TagRepository
import domain.TagWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.AppLogger
import se.valreria.business.persistence.database.BusinessDatabase
import se.valreria.business.repository.datasources.TagsDataSource
import se.valreria.business.repository.model.CreateTagBody
import se.valreria.business.repository.model.Tag
import se.valreria.business.repository.model.toTag
import se.valreria.business.repository.model.toTagEntity
import storage.dao.TagDaoImpl
import usecase.FetchTagsUseCase
import kotlin.coroutines.coroutineContext

class DefaultTagsRepository(
    private val userRepository: SellerSessionRepository,
    private val tagsDataSource: TagsDataSource,
    private val tagsDao: TagDaoImpl,
    private val preferences: AppPreferences
) : TagWriter, FetchTagsUseCase, TagRepository {

    override suspend fun refreshTags() {
        val sellerInformation = userRepository.valreRiaNumber()

        // Admins refresh every number returned in the fetched map; sellers refresh only their own
        // number.
        when (sellerInformation.hasAdminRights()) {
            true -> refreshTagsForAdmin()
            false -> refreshTagsForSeller(sellerInformation.number)
        }
    }

    override suspend fun createTag(tagLabel: String, tagColor: String) {
        val body = CreateTagBody(tagLabel, tagColor)

        // requireNotNull runs before the remote call, so a null selected number throws
        // IllegalArgumentException and nothing is sent.
        tagsDataSource.createTag(
            tag = body,
            swishNumber = requireNotNull(userRepository.valreRiaNumber().number)
        )
    }

    override suspend fun setStickyTagsForSelectedNumber(tags: List<Tag>) {
        val selectedTagsIds = tags.map { it.id }
        val selectedNumber = userRepository.valreRiaNumber().number
        val entities = tagsDao.tagEntitiesFor(listOf(selectedNumber))

        // Every local row for the number is rewritten, so unselected tags are cleared: selecting
        // [a] among rows a and b makes a sticky and b not.
        val tagsWithUpdatedSticky = entities.map {
            TagEntity(it.id, it.name, it.color, it.swishNumber, sticky = it.id in selectedTagsIds)
        }

        tagDao().updateAll(tagsWithUpdatedSticky)
    }

    /**
     * Only sticky rows are emitted, re-filtered on every DAO emission.
     */
    override fun observeTags(): Flow<List<Tag>> =
        tagEntitiesForSelectedNumber().map { entities ->
            entities
                .filter { it.sticky }
                .map { it.toTag() }
        }

    override suspend fun deleteTag(id: String) {
        // The local row goes first, so observers drop the tag at once; if the remote delete then
        // throws, the row stays gone until a later refresh re-inserts it.
        tagsDao.deleteTagLocally(id)
        tagsDataSource.deleteTag(
            id,
            swishNumber = requireNotNull(userRepository.valreRiaNumber().number)
        )
    }

    override fun tagsForSelectedNumber(): Flow<List<Tag>> {
        val observeDb = tagEntitiesForSelectedNumber()
            .map { it.map { it.toTag() } }

        // Refresh from the API in the background once collection starts; failures are ignored
        return observeDb.onStart {
            // The launched job is a child of the collector's Job, so cancelling collection also
            // cancels a running refresh.
            CoroutineScope(coroutineContext).launch {
                runCatching { refreshTags() }
            }
        }
    }

    /**
     * catch logs the error and completes the upstream, so after a failure no further values are
     * emitted.
     */
    override fun isStickyTagsEnabledForSelectedNumber(): Flow<Boolean> =
        userRepository.observeSelectedSwishNumber()
            .catch { AppLogger.error(it.toString()) }
            .flatMapLatest { selectedSwishNumber ->
                preferences.observeOrganizations()
                    .map { selectedOrgs -> selectedOrgs.contains(selectedSwishNumber.number) }
            }

    override suspend fun setStickyTagsEnabled(stickyTagsEnabled: Boolean) {
        val selectedSwishNumber = userRepository.valreRiaNumber().number
        // Works on a copy and writes the whole set back; adding a number already present or
        // removing an absent one changes nothing.
        val selectedStickyOrgs = preferences.stickyTagsEnabledSwishNumbers.toMutableSet()

        if (stickyTagsEnabled) selectedStickyOrgs.add(selectedSwishNumber)
        else selectedStickyOrgs.remove(selectedSwishNumber)

        preferences.stickyTagsEnabledSwishNumbers = selectedStickyOrgs
    }

    /**
     * Deletes local tags of the given numbers whose ids are absent from the fetch: local {1,2}
     * with fetched {2,3} deletes 1. For admins the fetched ids are pooled across all numbers.
     */
    private suspend fun clearDeletedTags(keySet: List<String>, fetchedTags: List<Tag>) {
        val newTags = fetchedTags.map { it.id }
        tagsDao.tagEntitiesFor(keySet)
            .map { it.id }
            .filter { !newTags.contains(it) }
            .forEach { tagsDao.deleteTagLocally(it) }
    }

    private fun tagEntitiesForSelectedNumber() =
        userRepository.observeSelectedSwishNumber()
            .catch { e -> AppLogger.error(e.toString()) }
            .flatMapLatest { swishNumber -> tagDao().observeTagsFor(swishNumber.number) }

    private suspend fun insertTagsForNumber(orgNumber: String, tags: List<Tag>) {
        tagDao().insertAll(tags.map { tag ->
            tag.toTagEntity(orgNumber)
        })
    }

    /**
     * Stale rows are removed before inserting, so the table ends up matching the fetch.
     */
    private suspend fun refreshTagsForSeller(swishNumber: String) {
        val tags = tagsDataSource.fetchTags()
        clearDeletedTags(listOf(swishNumber), tags)
        insertTagsForNumber(swishNumber, tags)
    }

    private suspend fun refreshTagsForAdmin() {
        val tagsMap = tagsDataSource.fetchTagsMap()
        clearDeletedTags(tagsMap.keys.toList(), tagsMap.values.flatten())

        tagsMap.forEach { (swishNumber, tags) ->
            insertTagsForNumber(swishNumber, tags)
        }
    }

    /**
     * Throws ClassCastException if the DAO's database is not a BusinessDatabase.
     */
    private fun tagDao() = (tagsDao.database as BusinessDatabase).getTagDao()
}
