/*
 * Always returns +300 px and ignores the width, so a popped screen leaves to the right.
 */
package app.error.dialog

object SlideOutOffsetPop : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 300
}
