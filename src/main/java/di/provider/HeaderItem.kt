/*
 * Header row of the shift list; two headers are the same row when swishNumber matches, and
 * unchanged only when all four fields are equal.
 */
package di.provider

import app.dataresult.AccountKind

data class HeaderItem(
    val name: String,
    val itemCount: Int,
    val swishNumber: String,
    val numberType: AccountKind,
) : ListItem() {
    override fun isSameItem(other: ListItem): Boolean {
        return other is HeaderItem && other.swishNumber == swishNumber
    }

    override fun hasSameContent(other: ListItem): Boolean {
        return other == this
    }
}
