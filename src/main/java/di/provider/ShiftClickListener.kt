/*
 * On a row click, this fetches the holder's shift from the adapter, starts the view model's login
 * to it and feeds those results to a ResultObserver.
 */
package di.provider

import adapters.ViewHolderAction
import app.ui2.observe
import se.valreria.business.login.seller.shifts.list.ResultObserver
import se.valreria.business.login.seller.shifts.list.StoredShiftsListFragment

class ShiftClickListener(private val fragment: StoredShiftsListFragment) :
    ViewHolderAction<ShiftViewHolder> {

    override fun accept(holder: ShiftViewHolder) {
        val shift = fragment.adapter.getDataItem(holder)
        fragment.observe(fragment.viewModel.loginToShift(shift), ResultObserver(fragment))
    }
}
