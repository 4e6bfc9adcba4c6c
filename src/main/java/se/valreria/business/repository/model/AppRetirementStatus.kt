/*
 * Describes a minimum-build requirement, with a message and an update link, read from JSON through
 * Moshi field names. It is passed between Android components as a hand-written Parcelable.
 * writeToParcel and CREATOR must handle the five fields in the same order.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AppRetirementStatus(
        @Json(name = "minimum_build_number") val minVersionCode : Int,
        val title : String,
        val message : String,
        @Json(name = "cta_url") val updateUrl : String,
        @Json(name = "cta_title") val updateUrlTitle : String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel, because reordering either side puts values in
     * the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.minVersionCode)
        out.writeString(this.title)
        out.writeString(this.message)
        out.writeString(this.updateUrl)
        out.writeString(this.updateUrlTitle)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AppRetirementStatus> {
            // Each string read is asserted non-null, so a parcel with a missing string throws.
            override fun createFromParcel(parcel: Parcel) = AppRetirementStatus(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)

            override fun newArray(size: Int): Array<AppRetirementStatus?> {
                return arrayOfNulls<AppRetirementStatus>(size)
            }
        }
    }
}
