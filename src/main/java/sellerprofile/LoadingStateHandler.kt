/*
 * Drives the loading indicator from a DataResult<Unit>: it is shown while Loading and hidden on
 * Success or Error, where Success also leaves the screen and Error shows the generic error.
 */
package sellerprofile

import android.view.View
import app.dataresult.DataResult
import app.ui2.showGenericError
import se.valreria.business.databinding.FragmentSellerProfileBinding

class LoadingStateHandler(private val binding: FragmentSellerProfileBinding, private val fragment: SellerProfileFragment) : (DataResult<Unit>) -> Unit {
    override fun invoke(result: DataResult<Unit>) {
        when(result) {
            is DataResult.Success -> {
                binding.loading.visibility = View.GONE
                // Pops synchronously, so the fragment is removed before invoke returns.
                fragment.parentFragmentManager.popBackStackImmediate()
            }
            is DataResult.Error -> {
                binding.loading.visibility = View.GONE
                fragment.showGenericError()
            }
            DataResult.Loading ->
                binding.loading.visibility = View.VISIBLE
        }
    }
}
