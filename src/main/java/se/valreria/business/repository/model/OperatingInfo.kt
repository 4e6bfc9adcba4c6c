/*
 * Wraps OperatingInfoData in one of two subclasses so callers can tell active events from planned
 * ones, while both still travel as Parcelable. Each subclass hands parceling entirely to its data
 * and writes no marker of its own kind. A reader must therefore use the CREATOR of the same
 * subclass that wrote the parcel.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Operating information.
 *
 * There are two types of operating information, [ActiveEvent] and [PlannedEvent].
 */
sealed class OperatingInfo : Parcelable {

  abstract val data: OperatingInfoData

  class ActiveEvent(override val data: OperatingInfoData) : OperatingInfo() {

    override fun writeToParcel(out: Parcel, flags: Int) {
      // Only the data's fields go into the parcel, so nothing in it records that this was an
      // ActiveEvent.
      data.writeToParcel(out, flags)
    }
    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveEvent> {
      override fun createFromParcel(parcel: Parcel): ActiveEvent {
        // Reads exactly what OperatingInfoData wrote, so both sides must stay in step.
        return ActiveEvent(OperatingInfoData.CREATOR.createFromParcel(parcel))
      }

      override fun newArray(size: Int): Array<ActiveEvent?> {
        return arrayOfNulls(size)
      }
    }
  }

  class PlannedEvent(override val data: OperatingInfoData) : OperatingInfo() {

    override fun writeToParcel(out: Parcel, flags: Int) {
      data.writeToParcel(out, flags)
    }
    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<PlannedEvent> {
      override fun createFromParcel(parcel: Parcel): PlannedEvent {
        return PlannedEvent(OperatingInfoData.CREATOR.createFromParcel(parcel))
      }

      override fun newArray(size: Int): Array<PlannedEvent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
