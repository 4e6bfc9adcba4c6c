package account

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.zalmenex.ui.adminManagementScope
import se.valreria.business.zalmenex.AdminManagementViewModel

/**
 * The members of the screen after an admin is created that the click listeners reach
 * (ActionClickListener 4: back; ScreenClickListener 3: the invite e-mail to the "key-admin-email"
 * argument). Nothing opens this screen: the admin screens send the invite e-mail themselves
 * (AdminEvent.SendAdminInvite).
 */
class AdminInviteFragment : Fragment() {
    @JvmField
    val viewModelLazy: Lazy<AdminManagementViewModel> = viewModels(ownerProducer = { adminManagementScope(this) })

    /** Set once the invite e-mail was handed to an e-mail app. */
    @JvmField
    var emailComposed = false

    companion object {
        // Read by the click listeners as they start.
        const val initialPosition = 0
        const val initialTermIndex = 0
    }
}
