package sellerprofile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui2.getAppComponent
import app.zalmenex.util.NumberFormatter
import se.valreria.business.sellersettings.profile.SellerProfileViewModel

/** Builds SellerProfileViewModel from the app component: the profile is kept on the device, not per session. */
fun Fragment.sellerProfileViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = getAppComponent()
        return SellerProfileViewModel(
            app.getPreferences(),
            app.getNumberStorage(),
            app.getAuthRepository(),
            NumberFormatter,
            app.getNumberStorage(),
        ) as T
    }
}
