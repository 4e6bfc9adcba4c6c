/*
 * Holds a tag's id, name and color and lets it pass between Android components through a Parcel.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class Tag(
    val id: String,
    val name: String,
    val color: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        with(out) {
            writeString(id)
            writeString(name)
            writeString(color)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {

            override fun createFromParcel(parcel: Parcel): Tag {
                // Reads the three strings in the order writeToParcel wrote them: id, name, color.
                // The !! throws if any of them arrives null.
                return Tag(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Tag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
