/*
 * Holds an optional title and message and parcels them as two strings. Both may be null and come
 * back as null.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class OperatingInfoChannelData(

  val title: String?,
  val message: String?
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    // This order must match createFromParcel: title first, then message; swapping either side
    // swaps the fields.
    out.writeString(title)
    out.writeString(message)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<OperatingInfoChannelData> {
    override fun createFromParcel(parcel: Parcel): OperatingInfoChannelData {
      return OperatingInfoChannelData(
        title = parcel.readString(),
        message = parcel.readString(),
      )
    }

    override fun newArray(size: Int): Array<OperatingInfoChannelData?> {
      return arrayOfNulls(size)
    }
  }
}
