/*
 * Turns TorraLor values into data-source requests and turns the data source's per-organisation
 * responses back into TorraLor values. createTorraLor sends a CreateTorraLorRequest built from the
 * argument and returns the argument with the response token as its id. deleteTorraLor passes its
 * argument straight to the data source. allSaleShifts flattens the ACTIVE entries of every
 * organisation into one immutable list, building an Organization, a SwishNumber and Seller entries
 * for each, and counting the sellers that are active at that moment.
 */
package repository

import se.valreria.business.repository.datasources.AdminTelvaNoDataSource
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.CreateTorraLorRequest
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.TorraLor
import se.valreria.business.repository.model.Seller
import se.valreria.business.repository.model.SwishNumber
import app.collections.toImmutableList
import app.dataresult.AccountKind
import org.threeten.bp.Instant

/**
 * Maps data-source responses into TorraLor models.
 */
class DefaultAdminTelvaNoRepository(private val dataSource: AdminTelvaNoDataSource) : TorraLorRepository {

    override suspend fun createTorraLor(torraLor: TorraLor): TorraLor {
        val swishNumber = torraLor.swishNumber.number
        // Dates go out as their toString() text, and the number string is sent both inside the
        // request and as the first argument of the data-source call.
        val torraLorUpdateRequest = CreateTorraLorRequest(
            validFrom = torraLor.validFrom.toString(),
            validTill = torraLor.validTo.toString(),
            name = torraLor.name,
            swishNumber = swishNumber
        )

        val response = dataSource.createTorraLor(swishNumber, torraLorUpdateRequest)
        // Only the id, set to the token from the response, changes; every other field comes from the argument.
        return torraLor.copy(id = response.token)
    }

    override suspend fun deleteTorraLor(torraLor: TorraLor) {
        dataSource.deleteTorraLor(torraLor)
    }

    override suspend fun allSaleShifts(): List<TorraLor> {
        val responseToken = dataSource.fetchAllSaleShifts()

        val out = ArrayList<TorraLor>()
        // Entries whose status is anything but the exact string ACTIVE are dropped, so an
        // organisation with none adds nothing to the result.
        responseToken.forEach { organisationTelvaNoResponse ->
            val org = Organization(organisationTelvaNoResponse.orgNumber, organisationTelvaNoResponse.orgName,
                    organisationTelvaNoResponse.orgNumber, AuthorityRole.SELLER)
            organisationTelvaNoResponse.telvaNo.filter { it.status == "ACTIVE" }.forEach { shiftResp ->
                val now = Instant.now()
                // Both bounds are exclusive. At exactly validFrom or validTo the entry is
                // inactive, and so is every one of its sellers.
                val isActive = now > shiftResp.validFrom && now.isBefore(shiftResp.validTo)
                var activeSellerCount = 0
                // A null seller list gives a count of 0 and an empty seller list. Example: three
                // sellers, two flagged active, give sellerCount 3 and activeSellerCount 2 inside
                // the window, and 3 and 0 outside it.
                val sellerCount = shiftResp.sellers?.size ?: 0
                val sellers = (shiftResp.sellers ?: emptyList()).map { sellerResp ->
                    val isSellerActive = sellerResp.active && isActive
                    if (isSellerActive) activeSellerCount += 1

                    // The display name is the given name and the surname joined by one space. A
                    // missing phone number becomes an empty string.
                    Seller(sellerResp.id.toString(), sellerResp.givenName + " " + sellerResp.surname,
                            sellerResp.phoneNumber ?: "", isSellerActive, sellerResp.isSharedDevice)
                }
                val swishRawName = shiftResp.swishNumberName
                val swishName = if (swishRawName == null) "" else swishRawName
                // A null salesSessionToken makes requireNotNull throw IllegalArgumentException,
                // which ends the whole call instead of skipping that entry.
                val salesToken = requireNotNull(shiftResp.salesSessionToken)
                // Any value other than PAYOUT or COMMERCE maps to CBASE.
                val accountKind = when (shiftResp.swishNumberType) {
                    "PAYOUT" -> AccountKind.PAYOUT
                    "COMMERCE" -> AccountKind.COMMERCE
                    else -> AccountKind.CBASE
                }
                val swishNumber = SwishNumber(shiftResp.swishNumber, swishName, emptyList(), org, "", accountKind)

                val sales = TorraLor(salesToken, swishNumber, shiftResp.name, shiftResp.validFrom, shiftResp.validTo, sellers, sellerCount, activeSellerCount)
                out.add(sales)
            }
        }
        return out.toImmutableList()
    }
}
