/*
 * Extends Mapper with put, which takes a value, a KClass and a V.
 */
package app.mapping

import kotlin.reflect.KClass

interface MutablePutMapper<T, V> : Mapper<T, V> {
    override fun transform(value: T, type: KClass<*>): V

    fun put(value: T, type: KClass<*>, v: V)
}
