/*
 * Carries one admin number between screens as a Parcelable, together with its admin count and
 * whether it starts selected. It also turns itself into the AccountItem row shown in the selector,
 * with priority 0 and the account type as subtitle format.
 */
package selectaccounts

import adminmanagement.AdminSwishNumber
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.zalmenex.util.NumberFormatter

data class SelectableAccountItem(val account: AdminSwishNumber,
                                 val nbrAdmins: Int,
                                 val selected: Boolean) : Parcelable {

    /**
     * The row of this number in the account selector: its name (or formatted number) over the
     * formatted number, searchable by name or number.
     */
    fun toAccountItem(): AccountItem = AccountItem(
        title = account.displayName,
        subtitle = NumberFormatter.formatNumber(account.number),
        swishNumber = account.number,
        originalItem = account,
        searchableName = account.name.ifBlank { account.number },
        priority = 0,
        numberType = account.type,
    )

    override fun describeContents() = 0

    /**
     * Writes the account, then the count, then selected as 1 or 0; createFromParcel must read the
     * fields back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        account.writeToParcel(dest, flags)
        writeInt(nbrAdmins)
        writeInt((if (selected) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectableAccountItem> = object : Parcelable.Creator<SelectableAccountItem> {
            // Reads the fields back in write order; any nonzero int reads as selected.
            override fun createFromParcel(source: Parcel): SelectableAccountItem = SelectableAccountItem(
                parcelableCreator<AdminSwishNumber>().createFromParcel(source),
                source.readInt(),
                source.readInt() != 0)
            override fun newArray(size: Int): Array<SelectableAccountItem?> = arrayOfNulls(size)
        }
    }
}
