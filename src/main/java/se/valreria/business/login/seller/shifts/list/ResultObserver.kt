/*
 * Reacts to each state of a stored-shift login: loading shows the spinner, an error hides it, logs
 * it and shows a dialog, and success hands off to the presenter, hides the spinner and records
 * analytics.
 */
package se.valreria.business.login.seller.shifts.list

import androidx.core.view.isVisible
import app.dataresult.DataResult
import app.ui2.showDialog
import logging.AppLogger
import se.valreria.business.R
import se.valreria.business.repository.util.ApiErrorException

/**
 * Handles the result of logging in to a stored shift.
 */
class ResultObserver(private val fragment: StoredShiftsListFragment) : (DataResult<*>) -> Unit {
    override fun invoke(result: DataResult<*>) {
        when (result) {
            DataResult.Loading -> fragment.binding.loading.isVisible = true
            is DataResult.Error -> {
                fragment.binding.loading.isVisible = false
                AppLogger.log("handleLoginResult err: ${result.throwable}")
                // Unknown and permission-denied API errors share one generic login-error dialog;
                // any other throwable goes to the fragment's own error display.
                when (val throwable = result.throwable) {
                    is ApiErrorException.UnknownError,
                    is ApiErrorException.PermissionDeniedError -> fragment.showDialog(
                        R.string.login_error_title,
                        R.string.login_unknown_error_message,
                        null
                    )

                    else -> fragment.showError(throwable)
                }
            }
            is DataResult.Success -> {
                // This opens the main screen first, then hides the spinner.
                fragment.presenter.setLoading()
                fragment.binding.loading.isVisible = false
                // Only active shifts are counted. If the list has no value yet, no count is
                // tracked, but the login below still is.
                fragment.viewModel.shifts.value?.filter { it.isActive }?.let {
                    fragment.analytics.trackActiveShiftCount(it.size)
                }
                fragment.analytics.trackShiftLogin()
            }
        }
    }
}
