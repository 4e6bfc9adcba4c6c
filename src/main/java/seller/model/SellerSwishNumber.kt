/*
 * Pairs a Swish number with its display name, organization and AccountKind.
 */
package seller.model

import app.dataresult.AccountKind

data class SellerSwishNumber(val number: String, val name: String, val orgNumber: String, val orgName: String, val numberType: AccountKind)
