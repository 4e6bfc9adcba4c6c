/*
 * Declares suspend lookups of OperatingInfoData lists, a primary one and a fallback.
 */
package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.OperatingInfoData

interface OperatingInfoDataSource {
    suspend fun fetchOperatingInfo(): List<OperatingInfoData>

    suspend fun fetchOperatingInfoFallback(): List<OperatingInfoData>
}
