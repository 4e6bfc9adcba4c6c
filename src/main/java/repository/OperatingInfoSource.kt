/*
 * Declares a suspending OperatingInfo lookup that may return null.
 */
package repository

import se.valreria.business.repository.model.OperatingInfo

interface OperatingInfoSource {
    suspend fun getOperatingInfo(): OperatingInfo?
}
