package swishnumbers

import adminmanagement.AdminSwishNumber
import androidx.fragment.app.Fragment

/**
 * An admin's list of numbers, whose remove button is adapters.MultiClickListener's case 1. Nothing
 * else of this screen exists, and nothing in the app opens it; it is written from that one caller.
 */
abstract class SwishNumbersFragment : Fragment() {
    abstract val viewModel: NumbersViewModel

    /** What case 1 calls on the screen's view model. */
    interface NumbersViewModel {
        fun delete(number: AdminSwishNumber)
    }
}
