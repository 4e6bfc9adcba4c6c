/*
 * Emits Loading and writes the trimmed profile into the view model's preferences. It then emits
 * Success at once, or, when the server update below applies, calls updateSellerInfo and emits
 * Success, or logs any thrown error and emits Error.
 */
package sellerprofile

import androidx.lifecycle.LiveDataScope
import app.dataresult.DataResult
import logging.AppLogger
import se.valreria.business.sellersettings.profile.SellerProfileViewModel

suspend fun LiveDataScope<DataResult<Unit>>.submitProfileChange(viewModel: SellerProfileViewModel, givenName: String, isDevice: Boolean, familyName: String, phoneNumber: String) {
    emit(DataResult.Loading)
    // The old names are captured before the write; changing only the phone number keeps the pair
    // equal, so no server call is made.
    val before = viewModel.preferences.run { firstName to this.familyName }

    viewModel.preferences.apply {
        firstName = givenName.trim()
        this.familyName = if (isDevice) "" else familyName.trim()
        this.phoneNumber = phoneNumber.trim()
        isSharedDevice = isDevice
    }

    // The server's copy of the seller only needs updating when the name changed for a logged-in seller
    val nameChanged = before != viewModel.preferences.run { firstName to this.familyName }
    if (!nameChanged || !viewModel.authenticationRepository.isLoggedIn()) {
        emit(DataResult.Success(Unit))
        return
    }

    try {
        viewModel.telvaNoRepository.updateSellerInfo()
        emit(DataResult.Success(Unit))
    } catch (cause: Throwable) {
        AppLogger.error(cause, "Failed to update seller info")
        emit(DataResult.Error(cause))
    }
}
