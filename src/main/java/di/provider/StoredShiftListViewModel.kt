/*
 * Backs the stored-shifts list by exposing the stored shifts as LiveData, deleting a shift in a
 * coroutine and running the login to a chosen shift. Before logging in, loginToShift fetches the
 * shift again by id and saves that copy. A shift that fails the started, unexpired and active
 * check is posted to result instead of being logged in to. Loading, fetch errors and the login
 * outcome go through the LiveData that loginToShift returns.
 */
package di.provider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.dataresult.DataResult
import app.livedata.event.Event
import app.ui2.asLiveData
import app.ui2.launchCoroutine
import java.util.concurrent.CancellationException
import logging.AppLogger
import repository.AppPreferences
import repository.AuthRepository
import repository.NumberStorage
import se.valreria.business.repository.util.ApiErrorException
import seller.model.SellerSaleShift

/**
 * Shift reads and storage go through shiftRepository, login through authRepository, and the
 * session token through torraLorRepository.
 */
class StoredShiftListViewModel(
    val shiftRepository: NumberStorage,
    private val authRepository: AuthRepository,
    private val torraLorRepository: AppPreferences
) : ViewModel() {

    /**
     * Built once with the view model, so every observer of shifts shares one collection of the
     * storage flow.
     */
    val shifts: LiveData<List<SellerSaleShift>> = shiftRepository.observeRecipients().asLiveData()

    /**
     * Set only by loginToShift, with each shift wrapped in its own Event.
     */
    private val mutableResult = MutableLiveData<Event<SellerSaleShift>>()
    val result: LiveData<Event<SellerSaleShift>> = mutableResult

    fun deleteShift(shift: SellerSaleShift) {
        launchCoroutine {
            shiftRepository.deleteRecipient(shift)
        }
    }

    fun loginToShift(shift: SellerSaleShift): LiveData<DataResult<Unit>> = asLiveData {
        emit(DataResult.Loading)
        // Fetch errors become DataResult.Error, while CancellationException is rethrown so that
        // cancelling the block still stops it.
        val fetchResult: DataResult<SellerSaleShift> = try {
            DataResult.Success(shiftRepository.findRecipient(shift.id))
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }
        when (fetchResult) {
            is DataResult.Success -> {
                val fetchedShift = fetchResult.data
                // Saved before the state check, so storage gets the fresh copy even when no login
                // follows.
                shiftRepository.saveRecipient(fetchedShift)
                // Only a started, unexpired and active shift is logged in to; any other is handed to the UI.
                if (!(fetchedShift.isStarted() && !fetchedShift.isExpired()) || !fetchedShift.isActive) {
                    // Nothing more is emitted on this path, so the returned LiveData ends on
                    // Loading and the shift arrives through result instead.
                    mutableResult.value = Event(fetchedShift)
                    return@asLiveData
                }
            }
            is DataResult.Error -> {
                emit(DataResult.Error(fetchResult.throwable))
                return@asLiveData
            }
            else -> {}
        }
        val loginResult: DataResult<Unit> = try {
            // Logs in with the shift passed in, not with fetchedShift.
            authRepository.loginAsSeller(shift)
            DataResult.Success(Unit)
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }
        if (loginResult is DataResult.Success) {
            // The shift id is stored only when the login succeeded, and before that result is
            // emitted.
            torraLorRepository.sellerShiftId = shift.id
        }
        emit(loginResult)
    }
}
