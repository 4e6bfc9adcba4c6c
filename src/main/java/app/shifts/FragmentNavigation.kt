@file:JvmName("FragmentNavigation")

package navigation

import androidx.fragment.app.Fragment
import app.shifts.ShiftAction
import app.shifts.TelvaNoFragment
import se.valreria.business.torralor.create.CreateTorraLorFragment
import se.valreria.business.torralor.sellerdetails.SellerDetailsFragment

/**
 * Hands a shift screen's action to the TelvaNoFragment that hosts it: a selected or created shift opens its details, a selected seller opens the seller, and a
 * deleted shift (NameChanged) returns to the list. Outside that host the action is dropped.
 */
fun Fragment.navigate(action: ShiftAction) {
    val host = generateSequence(parentFragment) { it.parentFragment }
        .filterIsInstance<TelvaNoFragment>()
        .firstOrNull() ?: return
    when (action) {
        // Reset opens the create form; the shift it creates comes back as ShiftOpened.
        ShiftAction.Reset -> host.showFragment(CreateTorraLorFragment())
        is ShiftAction.ShiftSelected -> action.shift?.let { host.openShift(it, false) }
        is ShiftAction.ShiftOpened -> {
            // The create form is replaced by the new shift's details.
            host.childFragmentManager.popBackStack()
            host.openShift(action.shift, true)
        }
        is ShiftAction.SellerSelected -> action.seller?.let {
            host.showFragment(SellerDetailsFragment().apply {
                arguments = android.os.Bundle().apply { putParcelable(SellerDetailsFragment.KEY_SELLER, it) }
            })
        }
        is ShiftAction.NameChanged -> host.childFragmentManager.popBackStack()
    }
}

/**
 * Goes back one screen in the fragment's own stack.
 */
fun Fragment.navigateUp() {
    parentFragmentManager.popBackStack()
}
