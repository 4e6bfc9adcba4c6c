/*
 * Holds the digit group sizes and one SpaceSpan per group for splitting a phone number.
 */
package app.zalmenex.util

internal class PhoneNumberGroups(val enabled: Boolean, val listener: GroupListener) {
    interface GroupListener {
        fun onText(text: CharSequence)
        fun onSpan(
            text: CharSequence,
            span: SpaceSpan,
            start: Int,
            end: Int,
            flags: Int,
        )
    }

    val groupSizes = intArrayOf(3, 2, 3, 2)
    val splitGroupSizes = intArrayOf(3, 3, 2)
    /**
     * Sized from groupSizes, giving four spans, enough for splitGroupSizes' three groups.
     */
    val spans = Array(groupSizes.size) { SpaceSpan() }
}
