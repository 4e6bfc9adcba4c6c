/*
 * Models a Swish number with its organization, authorizations, bank and account kind, and moves it
 * between Android components through a Parcel. Because a Parcel carries no field names,
 * writeToParcel and CREATOR must keep the same field order. compareTo orders lists of numbers by
 * name.
 */
package se.valreria.business.repository.model

import app.dataresult.AccountKind
import android.os.Parcel
import android.os.Parcelable

data class SwishNumber (
    val number: String,
    val name: String,
    val authorizations: List<Authorization>,
    val organization: Organization,
    val bank: String,
    val type: AccountKind
) : Parcelable, Comparable<SwishNumber> {


    fun hasAdminRights(): Boolean {
        // True for every role except SELLER.
        return organization.role != AuthorityRole.SELLER
    }

    fun isCommerceOrPayout(): Boolean {
        return type == AccountKind.COMMERCE || type == AccountKind.PAYOUT
    }

    // Numbers without a name are sorted after named ones.
    override fun compareTo(other: SwishNumber): Int {
        // An empty name marks a number as unnamed. For example, "" against "Kiosk" gives 1, two
        // empty names give 0, and two real names compare by case-sensitive String.compareTo.
        val noName = name.isEmpty()
        val noOtherName = other.name.isEmpty()
        return when {
            noName && !noOtherName -> 1
            !noName && noOtherName -> -1
            else -> name.compareTo(other.name)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(number)
        out.writeString(name)
        // The count is written first so createFromParcel knows how many authorizations to read
        // back.
        out.writeInt(authorizations.size)
        authorizations.forEach {
            out.writeParcelable(it, flags)
        }
        // This is written inline without a class header, so it must be read with
        // Organization.CREATOR rather than readParcelable.
        organization.writeToParcel(out, flags)
        out.writeString(bank)
        out.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwishNumber> = object : Parcelable.Creator<SwishNumber> {
            override fun createFromParcel(`in`: Parcel): SwishNumber {
                val number = `in`.readString()!!
                val name = `in`.readString()!!
                val numberOfAuthorizations = `in`.readInt()
                val authorizations = (0 until numberOfAuthorizations).map {
                    `in`.readParcelable<Authorization>(SwishNumber::class.java.classLoader)!!
                }
                val organization = Organization.CREATOR.createFromParcel(`in`)
                val bank = `in`.readString()!!
                // valueOf throws IllegalArgumentException if the stored name matches no
                // AccountKind constant.
                val type = AccountKind.valueOf(`in`.readString()!!)
                return SwishNumber(number, name, authorizations, organization, bank, type)
            }

            override fun newArray(size: Int): Array<SwishNumber?> {
                return arrayOfNulls(size)
            }
        }
    }
}
