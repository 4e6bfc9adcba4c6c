/*
 * Clears the stored seller profile and marks it incomplete, starts background logout and recipient
 * deletion on viewModelScope, then leaves the screen; the fragment passes it to the delete
 * confirmation dialog.
 */
package sellerprofile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteProfileAction(private val fragment: SellerProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.run {
            preferences.apply {
                firstName = ""
                familyName = ""
                phoneNumber = ""
                deviceName = ""
                isProfileCompleted = false
            }

            viewModelScope.launch(Dispatchers.IO) {
                // Failures are ignored; the local profile is already cleared
                runCatching {
                    authenticationRepository.logout()
                    sellerTorraLorRepository.deleteAllRecipients()
                }
            }
        }

        // Pops without waiting for the launched work, which keeps running on viewModelScope.
        fragment.parentFragmentManager.popBackStack()
    }
}
