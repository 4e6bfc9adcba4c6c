/*
 * Models a time-bounded Swish number set-up with its sellers, with validity checks against the
 * current clock and hand-written Parcelable support. writeToParcel and CREATOR must keep one field
 * order: id, the nested SwishNumber, name, both Instants, the length-prefixed seller list, both
 * counts and status.
 */
package se.valreria.business.repository.model

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Instant

data class TorraLor(
    val id: String,
    val swishNumber: SwishNumber,
    val name: String,
    val validFrom: Instant,
    val validTo: Instant,
    val sellers: List<Seller>,
    val sellerCount: Int = 0,
    val activeCount: Int = 0,
    val status: String = ""
) : Parcelable {

    fun hasEnded(): Boolean = validTo.isBefore(Instant.now())

    fun hasStarted(): Boolean = validFrom.isBefore(Instant.now())

    /**
     * Each check reads the clock and uses strict isBefore. For example, with validFrom 10:00 and
     * validTo 12:00, this gives true at 11:00, false at 12:30, and false at exactly 10:00.
     */
    fun isValidNow(): Boolean = hasStarted() && !hasEnded()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val parcel = this

        out.writeString(parcel.id)
        // SwishNumber writes its fields inline into this parcel, so CREATOR must read it at
        // exactly this position.
        parcel.swishNumber.writeToParcel(out, flags)
        out.writeString(parcel.name)
        out.writeSerializable(parcel.validFrom)
        out.writeSerializable(parcel.validTo)
        // The size goes first, then each seller, so two sellers give 2 followed by two Seller
        // blocks. The reader uses the size to know how many to read.
        out.writeInt(parcel.sellers.size)
        for (seller in parcel.sellers) {
            seller.writeToParcel(out, flags)
        }
        // These counts are stored as given and are not recomputed from sellers.
        out.writeInt(parcel.sellerCount)
        out.writeInt(parcel.activeCount)
        out.writeString(parcel.status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TorraLor> = object : Parcelable.Creator<TorraLor> {
            override fun createFromParcel(parcel: Parcel): TorraLor {
                return TorraLor(
                    parcel.readString()!!,
                    SwishNumber.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readSerializable() as Instant,
                    parcel.readSerializable() as Instant,
                    parcel.readInt().let { sellersCount ->
                        ArrayList<Seller>(sellersCount).apply {
                            for (i in 0 until sellersCount) {
                                add(Seller.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TorraLor?> {
                return arrayOfNulls(size)
            }
        }
        const val STATUS_ACTIVE = "active"
        const val STATUS_INACTIVE = "inactive"
    }
}
