/*
 * Rebuilds a StateParcel from a Parcel laid out as tagged fields read through SafeParcelReader.
 * createFromParcel reads a header int per field, chooses the field from its low 16 bits, stores
 * the value in a matching local and then builds the StateParcel. newArray makes typed arrays for
 * the Parcelable framework.
 */
package proto;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.t(parcel);
        long firstLong = 0;
        long secondLong = 0;
        boolean flag = false;
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        String fourthString = null;
        Bundle extras = null;
        // Fields may come in any order and any may be absent; absent ones keep their defaults of
        // zero, false or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits pick the field, so a header of 0x00100005 selects case 5 and
            // fills secondString.
            switch (0xffff & header) {
                case 1:
                    firstLong = SafeParcelReader.p(parcel, header);
                    break;
                case 2:
                    secondLong = SafeParcelReader.p(parcel, header);
                    break;
                case 3:
                    flag = SafeParcelReader.l(parcel, header);
                    break;
                case 4:
                    firstString = SafeParcelReader.f(parcel, header);
                    break;
                case 5:
                    secondString = SafeParcelReader.f(parcel, header);
                    break;
                case 6:
                    thirdString = SafeParcelReader.f(parcel, header);
                    break;
                case 7:
                    extras = SafeParcelReader.a(parcel, header);
                    break;
                case 8:
                    fourthString = SafeParcelReader.f(parcel, header);
                    break;
                default:
                    // Ids outside 1 to 8 land here; a repeated id from 1 to 8 simply overwrites
                    // the earlier value.
                    SafeParcelReader.s(parcel, header);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new StateParcel(firstLong, secondLong, flag, firstString, secondString, thirdString, extras, fourthString);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of i null StateParcel slots for the caller to fill.
        return new StateParcel[i];
    }
}
