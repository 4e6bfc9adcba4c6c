/*
 * Holds the shift passed in through ShiftDetailsArgs, whether it is new, and an invite link built
 * from its id. It exposes deletion as a LiveData that emits Loading and then one final result.
 * Success carries the deleted shift's name, and failure carries an ApiErrorException.
 */
package app.meldalix

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dataresult.DataResult
import app.ui2.asLiveData
import app.zalmenex.util.InviteLinkBuilder
import repository.TorraLorRepository
import shiftdetails.ShiftDetailsArgs
import java.util.concurrent.CancellationException
import se.valreria.business.repository.model.TorraLor
import se.valreria.business.repository.util.ApiErrorException
import timber.log.Timber

class TorraLorDetailsViewModel(arguments: ShiftDetailsArgs, private val deleteUseCase: TorraLorRepository, inviteLinkBuilder: InviteLinkBuilder) : ViewModel() {
    val shift: LiveData<TorraLor> = MutableLiveData(arguments.shift)

    val isNew: Boolean = arguments.isNew
    /**
     * Computed once, from the argument shift's id.
     */
    val shiftUri: Uri = inviteLinkBuilder.buildInviteLink(arguments.shift.id)

    val deleteResult: LiveData<DataResult<String>> = asLiveData {
        emit(DataResult.Loading)

        // The shift is read from the LiveData, which was seeded from the arguments at
        // construction.
        val torraLor = shift.value!!
        // Any exception other than cancellation is logged and turned into an Error result instead
        // of escaping the block.
        val result: DataResult<Unit> = try {
            deleteUseCase.deleteTorraLor(torraLor)
            DataResult.Success(Unit)
        } catch (e: Exception) {
            // Cancellation must reach the coroutine machinery
            if (e is CancellationException) {
                throw e
            }
            Timber.e(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }

        // Converts the Unit result into one for the UI. On success it carries the deleted shift's
        // name, and on failure it keeps the same throwable.
        val res: DataResult<String> = when (result) {
            is DataResult.Success -> DataResult.Success(torraLor.name)
            is DataResult.Error -> DataResult.Error(result.throwable)
            else -> DataResult.Loading
        }
        emit(res)
    }
}
