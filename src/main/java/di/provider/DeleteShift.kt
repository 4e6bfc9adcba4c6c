package di.provider

import seller.model.SellerSaleShift

/**
 * Passes the shift to the repository's deleteRecipient and suspends until that call returns.
 */
internal suspend fun deleteShift(viewModel: StoredShiftListViewModel, shift: SellerSaleShift) {
    viewModel.shiftRepository.deleteRecipient(shift)
}
