package account

import adapters.Diffable
import app.dataresult.AccountKind

data class AccountItem(val name: String, val number: String, val type: AccountKind) : Diffable<AccountItem> {
    /**
     * Identity compares only the number; content compares all three fields.
     */
    override fun isSameItem(other: AccountItem) = other.number == number

    override fun hasSameContent(other: AccountItem) = other == this
}
