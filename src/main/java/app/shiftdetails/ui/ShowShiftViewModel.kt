/*
 * Holds the state of the shift details screen. shiftResult loads one shift by its token, then
 * either emits it or, when the shift cannot be used, sets shiftState instead, which
 * InvalidShiftFragment shows. Login and saving read the loaded shift back from shiftResult, so
 * they depend on that load having succeeded. shiftCount counts the active shifts in the stored
 * list, and closeEvent carries close requests to the host.
 */
package app.shiftdetails.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.zalmenex.util.AdminManagementView
import app.dataresult.DataResult
import app.livedata.event.Event
import logging.AppLogger
import app.ui2.asLiveData
import app.ui2.launchCoroutine
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import repository.AppPreferences
import repository.AuthRepository
import repository.NumberStorage
import se.valreria.business.login.seller.shifts.details.ShowShiftFragment
import se.valreria.business.repository.util.ApiErrorException
import seller.model.SellerSaleShift
import java.util.concurrent.CancellationException

class ShowShiftViewModel(
  val arguments: ShowShiftFragment.Arguments,
  val shiftService: NumberStorage,
  val loginRepository: AuthRepository,
  val sessionRepository: AppPreferences,
  val adminManagementView: AdminManagementView
) : ViewModel() {

  // Emits the number of active shifts in each list from the source.
  class ShiftCountFlow(
    private val source: Flow<List<SellerSaleShift>>
  ) : Flow<Int> {

    /**
     * Wraps the downstream collector and forwards only the count: a list of three shifts with two
     * active emits 2, and an empty list emits 0.
     */
    class ShiftCountCollector(
      private val collector: FlowCollector<Int>
    ) : FlowCollector<List<SellerSaleShift>> {

      override suspend fun emit(value: List<SellerSaleShift>) =
        collector.emit(value.count { it.isActive })
    }

    override suspend fun collect(collector: FlowCollector<Int>) =
      source.collect(ShiftCountFlow.ShiftCountCollector(collector))
  }

  /**
   * Reasons a loaded shift is not shown; only the expired and deleted cases carry fromShiftList.
   */
  sealed class ShiftEvent(open val shift: SellerSaleShift) {
    class ShiftExpired(
      val fromShiftList: Boolean,
      override val shift: SellerSaleShift
    ) : ShiftEvent(shift)

    class ShiftNotStarted(
      override val shift: SellerSaleShift
    ) : ShiftEvent(shift)

    class ShiftDeleted(
      val fromShiftList: Boolean,
      override val shift: SellerSaleShift
    ) : ShiftEvent(shift)
  }

  private val mutableShiftState = MutableLiveData<ShiftEvent>()

  val shiftState: LiveData<ShiftEvent> = mutableShiftState

  val shiftCount: LiveData<Int> =
    ShiftCountFlow(shiftService.observeRecipients()).asLiveData()

  val shiftResult = asLiveData<DataResult<SellerSaleShift>> {
    emit(DataResult.Loading)

    // Cancellation is rethrown; any other failure is logged and becomes an Error result.
    val result: DataResult<SellerSaleShift> = try {
      DataResult.Success(shiftService.findRecipient(arguments.token))
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      AppLogger.error(e, "getAsDataResult got error")
      DataResult.Error(ApiErrorException.fromThrowable(e))
    }

    if (result is DataResult.Success) {
      val shift = result.data
      // The checks run in order, so a shift that is both inactive and expired yields ShiftDeleted.
      // A shift that has not started is shown normally unless it was opened from the shift list.
      // In the first three cases nothing more is emitted, so shiftResult stays at Loading.
      when {
        !shift.isActive -> {
          mutableShiftState.value = ShiftEvent.ShiftDeleted(arguments.fromShiftList, shift)
        }
        shift.isExpired() -> {
          mutableShiftState.value = ShiftEvent.ShiftExpired(arguments.fromShiftList, shift)
        }
        !shift.isStarted() && arguments.fromShiftList -> {
          mutableShiftState.value = ShiftEvent.ShiftNotStarted(shift)
        }
        else -> {
          emit(DataResult.Success(shift))
        }
      }
    } else {
      emit(result)
    }
  }

  /**
   * Asks the host to close the shift screen; sent by cancel, close and by saving a shift that has
   * not started yet.
   */
  val closeEvent = MutableLiveData<Event<Unit>>()

  /** Logs in to the shift (LoginToShiftCoroutine); ShiftDetailsClickListener case 0 calls it for a started one. */
  fun loginSeller(): LiveData<DataResult<Unit>> = asLiveData {
    LoginToShiftCoroutine(this@ShowShiftViewModel).invoke(this)
  }

  /**
   * Stores a shift that has not started yet, for later (ShiftDetailsClickListener case 0, which
   * then closes the screen); the store finishes even once the screen is gone.
   */
  fun saveShift() = launchCoroutine {
    // If shiftResult holds no shift, nothing is stored.
    withContext(NonCancellable) { shiftResult.value?.data()?.let { shiftService.saveRecipient(it) } }
  }

  fun cancel() {
    closeEvent.value = Event(Unit)
  }

  /**
   * Has the same effect as cancel; each call posts a new Event.
   */
  fun close() {
    closeEvent.value = Event(Unit)
  }
}
