package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/** [CorruptionHandler] which always replaces corrupted data with values produced by [produce]. */
internal class ReplaceCorruptionHandler<T>(
    private val produce: (CorruptionException) -> T,
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(e: CorruptionException): T {
        // Whatever produce returns replaces the corrupted data; an exception it throws propagates
        // instead.
        return produce(e)
    }
}
