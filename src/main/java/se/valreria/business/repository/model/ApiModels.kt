/*
 * Converts API user and tag data into app models. toUser builds a User whose swish numbers come
 * from flattening every organization entry. Each entry's Organization is built once and shared by
 * its numbers. Only numbers authorized for BUSINESS_APP and not of type PAYOUT are kept. Tag
 * conversion runs both ways between Tag and TagEntity.
 */
package se.valreria.business.repository.model

import app.database.TagEntity
import app.dataresult.AccountKind

/**
 * Role strings other than ACCOUNT_RESPONSIBLE and ADMIN fall back to SELLER.
 */
private fun Map<String, OrganizationData>.organizationDataToSwishNumbers(): List<SwishNumber> {
    return this.flatMap { (organizationId, organizationData) ->
        val organization = Organization(
            id = organizationId,
            name = organizationData.organizationName,
            organizationNumber = organizationData.organizationNumber,
            role = when(organizationData.role){
                "ACCOUNT_RESPONSIBLE" -> AuthorityRole.ACCOUNT_RESPONSIBLE
                "ADMIN" -> AuthorityRole.ADMIN
                else -> AuthorityRole.SELLER
            },
        )
        // A number must pass both filters, so a COMMERCE number without BUSINESS_APP in its
        // authorizations is dropped.
        organizationData.swishNumbers
            .filter { it.value.authorizations.contains("BUSINESS_APP") }
            .filter { it.value.type != "PAYOUT" } // Removing payout numbers
            .map { (number, value) ->
                val authorizations = value.authorizations
                    .mapNotNull {
                        // Unknown authorization strings are dropped rather than failing, so the
                        // resulting list may be empty.
                        when (it) {
                            "REFUND_CREATION" -> Authorization.RefundCreation
                            "SALES_SHIFT_MANAGEMENT" -> Authorization.SaleShiftManagement
                            else -> null
                        }
                    }
                // A missing name or bank becomes an empty string, and any unrecognized type maps
                // to CBASE.
                SwishNumber(
                    number = number,
                    name = value.name ?: "",
                    authorizations = authorizations,
                    organization = organization,
                    bank = value.bank ?: "",
                    type = when (value.type) {
                        "PAYOUT" -> AccountKind.PAYOUT
                        "COMMERCE" -> AccountKind.COMMERCE
                        else -> AccountKind.CBASE
                    }
                )
            }
    }
}

fun TagEntity.toTag() = Tag(
    id = id,
    name = name,
    color = color
)

/**
 * sticky is always false for entities built here.
 */
fun Tag.toTagEntity(swishNumber: String) = TagEntity(
    id = id,
    name = name,
    color = color,
    swishNumber = swishNumber,
    sticky = false
)

/**
 * email comes from whichever organization entry the map yields first and is null when the map is
 * empty. name joins the given name and surname with one space.
 */
fun AdminUser.toUser() = User(
    userReference = userReference,
    email = organizationData.values.firstOrNull()?.userEmail,
    name = "$givenName $surname",
    ssn = ssn,
    swishnumbers = organizationData.organizationDataToSwishNumbers()
)
