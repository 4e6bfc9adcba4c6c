package di.provider

import androidx.compose.ui.platform.u_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.dataresult.DataResult
import app.livedata.event.Event
import app.ui2.getAsLiveData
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
    private val shiftRepository: NumberStorage,
    private val authRepository: AuthRepository,
    private val torraLorRepository: AppPreferences
) : ViewModel() {

    val shifts: LiveData<List<SellerSaleShift>> = shiftRepository.observeRecipients().asLiveData()

    private val mutableResult = MutableLiveData<Event<SellerSaleShift>>()
    val result: LiveData<Event<SellerSaleShift>> = mutableResult

    fun deleteShift(shift: SellerSaleShift) {
        launchCoroutine {
            shiftRepository.deleteRecipient(shift)
        }
    }

    fun loginToShift(shift: SellerSaleShift): LiveData<DataResult<Unit>> = getAsLiveData {
        emit(DataResult.Loading)
        val fetchResult: DataResult<SellerSaleShift> = try {
            DataResult.Success(shiftRepository.fetchShift(shift.id))
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops, rather than being logged
            // and emitted as an Error.
            if (e is CancellationException) {
                throw e
            }
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.from(e))
        }
        when (fetchResult) {
            is DataResult.Success -> {
                val fetchedShift = fetchResult.data
                // Stored before the status check, so the local copy is refreshed even when no
                // login follows.
                shiftRepository.storeShift(fetchedShift)
                // Only a started, unexpired and active shift is logged in to; any other is handed to the UI.
                if (!(fetchedShift.isStarted && !fetchedShift.isExpired) || !fetchedShift.isActive) {
                    mutableResult.l(Event(fetchedShift))
                    // Nothing more is emitted, so the returned LiveData stays at Loading; the
                    // shift reaches the UI only through result.
                    return@getAsLiveData
                }
            }
            is DataResult.Error -> {
                emit(DataResult.Error(fetchResult.error))
                return@getAsLiveData
            }
            else -> {}
        }
        val loginResult: DataResult<Unit> = try {
            // Logs in with the shift passed in, not the fetched copy.
            authRepository.loginToShift(shift)
            DataResult.Success(Unit)
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.from(e))
        }
        if (u_2.s(loginResult)) {
            // The token is set only when u_2.s accepts loginResult, and before that result is
            // emitted.
            torraLorRepository.setSessionToken(shift.id)
        }
        emit(loginResult)
    }
}
