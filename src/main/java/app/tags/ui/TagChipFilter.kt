/*
 * Predicate object that can be called as a function: true only for Chip instances, false for
 * anything else, including null.
 */
package app.tags.ui

import com.google.android.material.chip.Chip

object TagChipFilter : (Any?) -> Boolean {
    override fun invoke(item: Any?) = item is Chip
}
