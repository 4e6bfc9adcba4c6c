package shiftdetails

import androidx.lifecycle.ViewModel
import app.meldalix.TorraLorDetailsViewModel
import di.FeatureComponent
import javax.inject.Provider

/**
 * Builds the details screen's view model from the session component and the screen's arguments.
 * The third argument is not read.
 */
class ShiftDetailsComponentImpl(
    private val component: FeatureComponent,
    private val args: ShiftDetailsArgs,
    @Suppress("UNUSED_PARAMETER") dependencies: Any?
) {
    val viewModelProvider: Provider<ViewModel> = Provider {
        TorraLorDetailsViewModel(args, component.getShiftRepository(), component.valreRiaNumberService())
    }
}
