/*
 * Declares three ways to hand a value over: plain, boolean-returning, suspending.
 */
package app.channel

interface Sink {
    fun put(value: Any?)
    fun offer(value: Any?): Boolean
    suspend fun sendSuspend(value: Any?)
}
