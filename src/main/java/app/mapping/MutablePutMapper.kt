package app.mapping

import df.h_2

/**
 * Adds put, which takes the same value and type pair as transform.
 */
interface MutablePutMapper<T, V> : Mapper<T, V> {
    override fun transform(value: T, type: h_2<*>): V

    fun put(value: T, type: h_2<*>, v: V)
}
