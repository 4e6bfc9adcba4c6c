/*
 * Holds a user's reference, email, name, ssn and list of SwishNumber entries, and lets the whole
 * object travel through an Android Parcel. Each SwishNumber is written inline after a count and
 * read back through SwishNumber.CREATOR, so both sides must keep the same field order.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class User(
        val userReference: String,
        val email: String?,
        val name: String,
        val ssn: String,
        val swishnumbers: List<SwishNumber>
) : Parcelable {
    /**
     * Field order here must match createFromParcel exactly; the list goes out as its size followed
     * by each entry's own fields, with no separator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userReference)
        out.writeString(email)
        out.writeString(name)
        out.writeString(ssn)
        out.writeInt(swishnumbers.size)
        for (swishnumber in swishnumbers) {
            swishnumber.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User {
                val userReference = source.readString()
                val email = source.readString()
                val name = source.readString()
                val ssn = source.readString()
                val size = source.readInt()
                val swishnumbers = ArrayList<SwishNumber>(size)
                repeat(size) {
                    swishnumbers.add(SwishNumber.CREATOR.createFromParcel(source))
                }
                // The !! assertions throw if the parcel held null for userReference, name or ssn;
                // only email may come back null.
                return User(userReference!!, email, name!!, ssn!!, swishnumbers)
            }

            override fun newArray(size: Int) = arrayOfNulls<User>(size)
        }
    }

    fun allOrganizations(): List<Organization> {
        // Collects each number's organization and keeps the first one per organizationNumber, so
        // two numbers under one organization yield one entry, in list order.
        return swishnumbers.map { swishnumber -> swishnumber.organization }.distinctBy { organization -> organization.organizationNumber }
    }
}
