/*
 * A no-argument callback that holds a shift list fragment and one shift; invoking it passes that
 * shift to the fragment's view model.
 */
package di.provider

import kotlin.jvm.internal.Lambda
import se.valreria.business.login.seller.shifts.list.StoredShiftsListFragment
import seller.model.SellerSaleShift

class DeleteShiftLambda(
    private val fragment: StoredShiftsListFragment,
    private val shift: SellerSaleShift
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Invoking this deletes the captured shift from storage.
     */
    override fun invoke() {
        fragment.viewModel.deleteShift(shift)
    }
}
