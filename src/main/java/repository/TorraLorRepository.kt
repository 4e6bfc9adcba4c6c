package repository

import se.valreria.business.repository.model.TorraLor

interface TorraLorRepository {
    suspend fun allSaleShifts(): List<TorraLor>

    /**
     * Returns a TorraLor, so callers can use the result instead of the argument.
     */
    suspend fun createTorraLor(torraLor: TorraLor): TorraLor

    suspend fun deleteTorraLor(torraLor: TorraLor)
}
