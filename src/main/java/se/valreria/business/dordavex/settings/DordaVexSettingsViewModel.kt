package se.valreria.business.dordavex.settings

import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.PairingContract
import androidx.lifecycle.ViewModel
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.mapNotNull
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

    data class PuckData(
        @Json(name = "MAC") val mac: String,
        @Json(name = "NAME") val name: String,
        @Json(name = "Type") val type: String
    )
}
