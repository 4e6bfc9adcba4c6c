/*
 * Function object that stores the picked start time in the fragment's view model; no validation
 * happens here.
 */
package app.torralor

import org.threeten.bp.LocalTime
import se.valreria.business.torralor.create.CreateTorraLorFragment

class SetStartTimeAction(val fragment: CreateTorraLorFragment) : (LocalTime) -> Unit {
    override operator fun invoke(value: LocalTime) {
        fragment.viewModel.startTimeInput.value = value
    }
}
