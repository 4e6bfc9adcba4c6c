/*
 * A single suspending operation that takes the id of a tag to delete.
 */
package domain

interface TagWriter {
    suspend fun deleteTag(id: String)
}
