package app.shiftdetails.ui

import app.dataresult.DataResult
import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment
import seller.model.SellerSaleShift

class ShiftDetailsStateObserver(
  private val fragment: ShiftDetailsFragment
) : (DataResult<SellerSaleShift>) -> Unit {

  override fun invoke(result: DataResult<SellerSaleShift>) {
    // Loading is matched by equality, while Error and Success are matched by type. Any other
    // result is ignored.
    when {
      result == DataResult.Loading -> {
        fragment.getBinding().loadingButton.showLoading()
      }
      result is DataResult.Error -> {
        fragment.getBinding().loadingButton.hideLoading()
        fragment.showError(result.throwable)
      }
      result is DataResult.Success -> {
        // On success, the presenter is called first, then loading is hidden, then the admin view
        // is told.
        fragment.getPresenter().onLoginCancelled()
        fragment.getBinding().loadingButton.hideLoading()
        fragment.getViewModel().adminManagementView.onShiftLoggedIn()
      }
    }
  }
}
