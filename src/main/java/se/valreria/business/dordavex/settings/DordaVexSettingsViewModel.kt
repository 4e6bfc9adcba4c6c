package se.valreria.business.dordavex.settings

import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.PairingContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.event.Event
import com.squareup.moshi.Json
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import java.io.IOException
import repository.AppPreferences
import se.valreria.business.repository.datasources.RemoteConfigDataSource

class DordaVexSettingsViewModel(
    private val device: PairingContract,
    private val preferences: AppPreferences,
    private val moshi: Moshi,
    private val analyticsTracker: AdminManagementView,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : ViewModel() {

    /**
     * Only paired-device items pass, and one is emitted only when its status differs from the
     * previous one. Changes to other fields under the same status are dropped.
     */
    val puckStates: Flow<PairingContract.PairingItem.PairedDevice> =
        device.items.mapNotNull { it as? PairingContract.PairingItem.PairedDevice }
            .distinctUntilChangedBy { it.status }
            .drop(1)

    /**
     * The paired puck as the list's rows: empty until a puck is paired.
     */
    val pairedPucks: Flow<List<PairingContract.PairingItem.PairedDevice>> =
        device.items.map { listOfNotNull(it as? PairingContract.PairingItem.PairedDevice) }

    /**
     * The help page on the accessory, which also tells where to order one.
     */
    val dordaVexOrderLink: LiveData<String> = MutableLiveData(remoteConfigDataSource.getDordavexOrderLink())

    private val mutableEvents = MutableLiveData<Event<PuckEvent>>()

    /**
     * One-off requests to the screen hosting the accessory screens.
     */
    val events: LiveData<Event<PuckEvent>> = mutableEvents

    sealed class PuckEvent {
        object ShowHelp : PuckEvent()
        object Paired : PuckEvent()
        object InvalidCode : PuckEvent()
    }

    fun showHelp() {
        analyticsTracker.openHelp()
        mutableEvents.value = Event(PuckEvent.ShowHelp)
    }

    /**
     * The puck's QR code holds its PuckData as JSON. A code that does not parse as one pairs
     * nothing; otherwise the puck replaces any paired one and is connected.
     */
    fun pairNewPuck(rawValue: String) {
        val puck = try {
            moshi.adapter(PuckData::class.java).fromJson(rawValue)
        } catch (e: IOException) {
            null
        } catch (e: JsonDataException) {
            null
        }
        if (puck == null) {
            mutableEvents.value = Event(PuckEvent.InvalidCode)
            return
        }
        device.showConfirmation(puck.name, puck.mac)
        mutableEvents.value = Event(PuckEvent.Paired)
    }

    /**
     * The row's button: a connected or reconnecting puck is disconnected, any other is connected.
     */
    fun toggleConnection() {
        if (device.state == PairingContract.PairingState.Unpaired || device.state == PairingContract.PairingState.Paired) {
            device.showSearching()
        } else {
            device.stopSearch()
        }
    }

    /**
     * Forgets the paired puck, disconnecting it.
     */
    fun forgetPuck() = device.startSearch()

    data class PuckData(
        @Json(name = "MAC") val mac: String,
        @Json(name = "NAME") val name: String,
        @Json(name = "Type") val type: String
    )
}
