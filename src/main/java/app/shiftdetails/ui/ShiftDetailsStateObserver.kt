package app.shiftdetails.ui

import app.dataresult.DataResult
import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment
import seller.model.SellerSaleShift

class ShiftDetailsStateObserver(
  private val fragment: ShiftDetailsFragment
) : (DataResult<Unit>) -> Unit {

  override fun invoke(result: DataResult<Unit>) {
    // Loading is matched by equality, while Error and Success are matched by type. Any other
    // result is ignored.
    when {
      result == DataResult.Loading -> {
        fragment.binding.progressBar.show()
      }
      result is DataResult.Error -> {
        fragment.binding.progressBar.hide()
        fragment.showError(result.throwable)
      }
      result is DataResult.Success -> {
        // On success, the presenter opens the main screen first, then loading is hidden, then the
        // admin view is told.
        fragment.presenter.setLoading()
        fragment.binding.progressBar.hide()
        fragment.viewModel.adminManagementView.onShiftLoggedIn()
      }
    }
  }
}
