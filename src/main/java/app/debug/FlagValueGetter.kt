/*
 * Reads the current value of a FeatureFlag each time it is invoked.
 */
package app.debug

class FlagValueGetter(
    private val holder: FeatureFlag
) : () -> Boolean {
    override fun invoke(): Boolean {
        return holder.enabled.value
    }
}
