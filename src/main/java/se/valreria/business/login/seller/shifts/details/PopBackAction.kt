/*
 * Function object that pops the parent back stack of the given ShowShiftFragment when invoked.
 */
package se.valreria.business.login.seller.shifts.details

internal class PopBackAction(private val fragment: ShowShiftFragment) : () -> Unit {
    override fun invoke() {
        fragment.parentFragmentManager.popBackStack()
    }
}
