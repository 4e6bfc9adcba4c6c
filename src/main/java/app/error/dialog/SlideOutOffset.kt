/*
 * Always returns -300 px and ignores the width, so forward navigation pushes the old screen left.
 */
package app.error.dialog

object SlideOutOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -300
}
