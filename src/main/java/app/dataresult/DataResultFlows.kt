package app.dataresult

import kotlinx.coroutines.flow.Flow

/** The data of each successful result of [upstream] (see FilterSuccessFlow), typed as the upstream's data. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> filterSuccess(upstream: Flow<DataResult<T>>): Flow<T> = FilterSuccessFlow(upstream) as Flow<T>

/** Each result of [upstream] with its data mapped by [transform] (see MapDataResultFlow). */
fun <T : Any, R : Any> mapSuccess(upstream: Flow<DataResult<T>>, transform: (T) -> R): Flow<DataResult<R>> =
    MapDataResultFlow(upstream, transform)
