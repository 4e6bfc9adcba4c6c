/*
 * Throws IllegalStateException; the Nothing return type ends the caller's code path.
 */
package app.threading

/** Failed runtime assertions. */
object Assertions {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
