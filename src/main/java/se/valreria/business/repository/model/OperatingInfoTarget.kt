/*
 * Describes what an operating notice applies to, and copies it to and from a Parcel in the order
 * service, provider, banks.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class OperatingInfoTarget(val service: String, val provider: String, val banks: List<String>?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(service)
        out.writeString(provider)
        // writeStringList records a null list as null, and createStringArrayList then returns
        // null, so a missing banks list comes back as null rather than empty.
        out.writeStringList(banks)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperatingInfoTarget> = object : Parcelable.Creator<OperatingInfoTarget> {
            override fun createFromParcel(parcel: Parcel): OperatingInfoTarget {
                // Arguments are evaluated left to right, which keeps the reads in write order.
                return OperatingInfoTarget(parcel.readString()!!, parcel.readString()!!, parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<OperatingInfoTarget?> = arrayOfNulls(size)
        }
    }
}
