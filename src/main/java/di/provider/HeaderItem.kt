package di.provider

import app.dataresult.AccountKind

data class HeaderItem(
    val name: String,
    val itemCount: Int,
    val swishNumber: String,
    val numberType: AccountKind,
) : ListItem() {
    /**
     * Identity is the swishNumber alone. A changed name or count is a content change under
     * data-class equality.
     */
    override fun isItemSame(other: ListItem): Boolean {
        return other is HeaderItem && other.swishNumber == swishNumber
    }

    override fun isContentSame(other: ListItem): Boolean {
        return other == this
    }
}
