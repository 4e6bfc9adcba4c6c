/*
 * Pairs channel text with an optional channel name and parcels both. The data's fields go first,
 * then a 0/1 presence flag, then the enum constant's name when one is set.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

data class OperatingInfoChannel(
  val data: OperatingInfoChannelData,
  val name: OperatingInfoChannelName?,
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    data.writeToParcel(out, flags)
    // The flag lets createFromParcel tell a missing name from a present one.
    if (name ==null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(name.name)
    }
  }
  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<OperatingInfoChannel> {
    override fun createFromParcel(parcel: Parcel): OperatingInfoChannel {
      return OperatingInfoChannel(
        data = OperatingInfoChannelData.createFromParcel(parcel),
        name = if (parcel.readInt() == 0) null else OperatingInfoChannelName.valueOf(parcel.readString()!!)
      )
    }

    override fun newArray(size: Int): Array<OperatingInfoChannel?> {
      return arrayOfNulls(size)
    }
  }

}
