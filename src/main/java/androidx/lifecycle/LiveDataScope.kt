package androidx.lifecycle

/**
 * A scope used to emit values into a [CoroutineLiveData].
 *
 * @param T The type of value that can be emitted.
 */
interface LiveDataScope<T> {
    /**
     * Sets the given [value] on the target LiveData.
     *
     * @param value The new value
     */
    suspend fun emit(value: T)

}
