/*
 * Closed set of results that StartViewModel posts: three singletons, plus data classes holding a
 * shift token, a login flag defaulting to false, or a retirement status.
 */
package app.component

import se.valreria.business.repository.model.AppRetirementStatus

sealed class StartState {
    object NoShiftToken : StartState()
    data class ShiftDetails(val shiftToken: String) : StartState()
    data class Login(val startAdminLoginImmediately: Boolean = false) : StartState()
    data class ForcedUpgrade(val status: AppRetirementStatus) : StartState()
    object Unavailable : StartState()
    object Unauthenticated : StartState()
}
