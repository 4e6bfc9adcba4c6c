/*
 * Convert a sale shift to its database entity and back. Both directions copy the same six fields
 * in the same order, so a round trip keeps every field.
 */
package app.settings

import app.database.TorraLorEntity
import seller.model.SellerSaleShift

fun SellerSaleShift.toEntity(): TorraLorEntity =
    TorraLorEntity(id, shiftName, swishNumber, validFrom, validTo, isActive)

fun TorraLorEntity.toSeller(): SellerSaleShift =
    SellerSaleShift(id, shiftName, swishNumber, validFrom, validTo, isActive)
