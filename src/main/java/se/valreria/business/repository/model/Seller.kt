/*
 * Models a seller and makes it Parcelable by hand. writeToParcel writes three strings and then two
 * booleans as ints, and CREATOR reads them back in the same order. Both sides must change
 * together, or the fields will be read out of place.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class Seller(
    val id: String,
    val name: String,
    val phoneNumber: String,
    val active: Boolean,
    val isSharedDevice: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val parcel = this

        out.writeString(parcel.id)
        out.writeString(parcel.name)
        out.writeString(parcel.phoneNumber)
        // Booleans go out as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (parcel.active) 1 else 0)
        out.writeInt(if (parcel.isSharedDevice) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Seller> = object : Parcelable.Creator<Seller> {
            override fun createFromParcel(parcel: Parcel): Seller {
                // Each readString is forced non-null, so a parcel holding a null string here
                // throws.
                return Seller(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Seller?> {
                return arrayOfNulls(size)
            }
        }
    }
}
