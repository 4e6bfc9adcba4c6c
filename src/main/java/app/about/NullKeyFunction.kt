/*
 * A single shared function that ignores its item and always returns null.
 */
package app.about

object NullKeyFunction : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? = null
}
