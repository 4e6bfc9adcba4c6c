/*
 * An organization with its authority role, written to a Parcel as four strings: id, name,
 * organization number, and the role's enum name.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class Organization(val id: String,
                        val name: String,
                        val organizationNumber: String,
                        val role: AuthorityRole) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
        out.writeString(this.organizationNumber)
        // The role is stored by constant name; reading back through valueOf throws if that name no
        // longer exists in AuthorityRole.
        out.writeString(this.role.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Organization> = object : Parcelable.Creator<Organization> {
            override fun createFromParcel(parcel: Parcel): Organization {
                // Kotlin evaluates the arguments left to right, so the four reads line up with the
                // four writes; any null string fails the non-null assertion.
                return Organization(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, AuthorityRole.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Organization?> {
                return arrayOfNulls(size)
            }
        }
    }
}
