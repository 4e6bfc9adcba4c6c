/*
 * Declares suspend operations to create a sales shift under a Swish number, list all sales shifts
 * and delete one, as implemented over the sales-shift-manager session endpoints.
 */
package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.CreateTorraLorRequest
import se.valreria.business.repository.model.CreateTorraLorResponse
import se.valreria.business.repository.model.OrganizationSaleShiftResponse
import se.valreria.business.repository.model.TorraLor

interface AdminTelvaNoDataSource {

    suspend fun createTorraLor(swishNumber: String, torraLor: CreateTorraLorRequest): CreateTorraLorResponse

    suspend fun fetchAllSaleShifts(): List<OrganizationSaleShiftResponse>

    suspend fun deleteTorraLor(torraLor: TorraLor)
}
