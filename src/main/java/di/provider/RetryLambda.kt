/*
 * No-argument callback that, when invoked, makes the fragment's adapter rebind all its rows.
 */
package di.provider

import kotlin.jvm.internal.Lambda
import se.valreria.business.login.seller.shifts.list.StoredShiftsListFragment

class RetryLambda(private val fragment: StoredShiftsListFragment) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        fragment.adapter.notifyDataSetChanged()
    }
}
