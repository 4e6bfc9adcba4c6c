/*
 * Rebuilds BinderHolder instances by reading one strong binder from a parcel, and allocates
 * BinderHolder arrays for unmarshalling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class BinderHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BinderHolder(parcel.readStrongBinder());
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderHolder[size];
    }
}
