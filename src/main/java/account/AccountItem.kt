package account

import adapters.Diffable
import app.dataresult.AccountKind

data class AccountItem(val name: String, val number: String, val type: AccountKind) : Diffable<AccountItem> {
    /**
     * Identity compares all three fields; content compares only the number.
     */
    override fun isSameItem(other: AccountItem) = other == this

    override fun hasSameContent(other: AccountItem) = other.number == number
}
