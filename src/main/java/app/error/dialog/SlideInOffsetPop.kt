/*
 * Always returns -300 px and ignores the width, so screens popped back into view enter from the
 * left.
 */
package app.error.dialog

object SlideInOffsetPop : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -300
}
