package app.util3

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Simple delegate wrapping [ThreadLocal].
 *
 * The initial value of each thread is produced by [initializer], or is `null` if no
 * [initializer] is given.
 */
class ThreadLocalDelegate<T>(
    private val initializer: (() -> T)?,
) : ThreadLocal<T>(), ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return get()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(value)
    }

    /**
     * Called once per thread on its first get; without an initializer each thread starts with
     * null.
     */
    override fun initialValue(): T? {
        return initializer?.invoke()
    }
}
