/*
 * Always returns +300 px and ignores the full width, so screens enter from the right.
 */
package app.error.dialog

object SlideInOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 300
}
