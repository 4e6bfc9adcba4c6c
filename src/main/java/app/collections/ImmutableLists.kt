package app.collections

import java.util.Collections

/**
 * A read-only copy: later changes to the source do not show through, and the copy cannot be changed.
 */
fun <T> Iterable<T>.toImmutableList(): List<T> = Collections.unmodifiableList(toList())
