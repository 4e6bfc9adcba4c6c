package app.zalmenex.util

import android.app.Activity
import androidx.annotation.StringRes
import se.valreria.business.repository.model.SwishNumber

/**
 * A screen implements these operations; callers decide when each one runs.
 */
interface AdminManagementView {

    fun showProgress()

    fun hideProgress()

    fun showEmptyState()

    fun showMessage(@StringRes message: Int)

    fun navigateBack()

    fun onInviteSent()

    fun showErrorText(text: String)

    /**
     * Three flags select which parts of one dialog appear; title may be null.
     */
    fun showDialog(showPhoneNumberField: Boolean, showRemoveButton: Boolean, divider: Boolean, title: String?)

    fun hideKeyboard()

    fun showInviteDialog()

    fun dismissDialog()

    fun refreshList()

    fun openHelp()

    fun showTimePicker(id: Int, start: Int, end: Int)

    /**
     * Position is a pager index; the home pager has only 0 and 1.
     */
    fun showTab(position: Int)

    fun onNumberSelected(swishNumber: SwishNumber)

    fun shareInvite(activity: Activity, url: String)

    /** A sale shift was created with the create-shift form. */
    fun trackTorraLorCreated()

    /** A seller logged in to a shift from its invite link. */
    fun onShiftLoggedIn()

    /** A seller logged in to a stored shift, with this many of the stored shifts active. */
    fun trackActiveShiftCount(count: Int)

    /** A seller logged in to a stored shift. */
    fun trackShiftLogin()

}
