/*
 * Converts a value of type T into a V, given a caller-chosen KClass.
 */
package app.mapping

import kotlin.reflect.KClass

interface Mapper<T, V> {
    fun transform(value: T, type: KClass<*>): V
}
