package app.mapping

import df.h_2

/**
 * Converts a value of T into V, given the type passed alongside it.
 */
interface Mapper<T, V> {
    fun transform(value: T, type: h_2<*>): V
}
