/*
 * Holds one operating notice read by Moshi from JSON with snake_case timestamp keys, and copies it
 * to and from an Android Parcel. writeToParcel and createFromParcel must handle fields in the same
 * order: id, type name, four nullable instants, the target, then a channel count followed by each
 * channel. The nested target and channels are written by their own writeToParcel and rebuilt by
 * their CREATORs, so a change to their layout carries through here.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Instant
import com.squareup.moshi.Json

data class OperatingInfoData(val id: String,
                             val type: OperatingInfoEventType,
                             @Json(name = "starts_at")
                             @TimestampInstant val startsAt: Instant?,
                             @Json(name = "publish_at")
                             @TimestampInstant val publishAt: Instant?,
                             @Json(name = "resolved_at")
                             @TimestampInstant val resolvedAt: Instant?,
                             @Json(name = "ends_at")
                             @TimestampInstant val endsAt: Instant?,
                             val target: OperatingInfoTarget,
                             val channels: List<OperatingInfoChannel>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The type is stored by its enum constant name, so renaming a constant breaks reading of
        // parcels written before the rename.
        out.writeString(type.name)
        // A null Instant is written as a null serializable and read back as null, so the nullable
        // casts below hold for missing timestamps.
        out.writeSerializable(startsAt)
        out.writeSerializable(publishAt)
        out.writeSerializable(resolvedAt)
        out.writeSerializable(endsAt)
        target.writeToParcel(out, flags)
        // The count goes first so the reader knows how many channels follow; an empty list writes
        // 0 and reads back as an empty list.
        out.writeInt(channels.size)
        for (channel in channels) {
            channel.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperatingInfoData> =
            object : Parcelable.Creator<OperatingInfoData> {
                override fun createFromParcel(parcel: Parcel): OperatingInfoData {
                    // The id is never null when written, so the non-null assertion only fails if
                    // the parcel's read order drifts from its write order.
                    val id = parcel.readString()!!
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // OperatingInfoEventType constant.
                    val type = OperatingInfoEventType.valueOf(parcel.readString()!!)
                    val startsAt = parcel.readSerializable() as Instant?
                    val publishAt = parcel.readSerializable() as Instant?
                    val resolvedAt = parcel.readSerializable() as Instant?
                    val endsAt = parcel.readSerializable() as Instant?
                    val target = OperatingInfoTarget.CREATOR.createFromParcel(parcel)
                    val channelsSize = parcel.readInt()
                    val channels = mutableListOf<OperatingInfoChannel>()
                    // The loop runs channelsSize times; with 0 it does not run and the list stays
                    // empty.
                    for (i in 0.until(channelsSize)) {
                        channels.add(OperatingInfoChannel.CREATOR.createFromParcel(parcel))
                    }
                    return OperatingInfoData(id, type, startsAt, publishAt, resolvedAt, endsAt, target, channels)
                }

                override fun newArray(size: Int): Array<OperatingInfoData?> = arrayOfNulls(size)
            }
    }
}
