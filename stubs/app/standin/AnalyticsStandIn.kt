// Stand-in for the analytics service, which can't be had here: every event the app reports is
// written to the app's log instead of being sent anywhere.
package standin

import android.app.Activity
import app.zalmenex.util.AdminManagementView
import logging.AppLogger
import se.valreria.business.repository.model.SwishNumber

class AnalyticsStandIn : AdminManagementView {
    override fun showProgress() = AppLogger.info("analytics: progress shown")
    override fun hideProgress() = AppLogger.info("analytics: progress hidden")
    override fun showEmptyState() = AppLogger.info("analytics: empty state")
    override fun showMessage(message: Int) = AppLogger.info("analytics: message %d", message)
    override fun navigateBack() = AppLogger.info("analytics: back")
    override fun onInviteSent() = AppLogger.info("analytics: invite sent")
    override fun showErrorText(text: String) = AppLogger.info("analytics: link opened from %s", text)
    override fun showDialog(showPhoneNumberField: Boolean, showRemoveButton: Boolean, divider: Boolean, title: String?) =
        AppLogger.info("analytics: dialog %s", title)
    override fun hideKeyboard() = AppLogger.info("analytics: keyboard hidden")
    override fun showInviteDialog() = AppLogger.info("analytics: invite dialog")
    override fun dismissDialog() = AppLogger.info("analytics: dialog dismissed")
    override fun refreshList() = AppLogger.info("analytics: list refreshed")
    override fun openHelp() = AppLogger.info("analytics: help opened")
    override fun showTimePicker(id: Int, start: Int, end: Int) =
        AppLogger.info("analytics: refund %d of %d, attempt %d", start, id, end)
    override fun showTab(position: Int) = AppLogger.info("analytics: %d numbers", position)
    override fun onNumberSelected(swishNumber: SwishNumber) = AppLogger.info("analytics: number %s selected", swishNumber.number)
    override fun shareInvite(activity: Activity, url: String) = AppLogger.info("analytics: screen %s", url)
    override fun trackTorraLorCreated() = AppLogger.info("analytics: sale shift created")
    override fun onShiftLoggedIn() = AppLogger.info("analytics: shift login from its link")
    override fun trackActiveShiftCount(count: Int) = AppLogger.info("analytics: %d active stored shifts", count)
    override fun trackShiftLogin() = AppLogger.info("analytics: stored shift login")
}
