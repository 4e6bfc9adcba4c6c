/*
 * Wraps one IBinder as a Parcelable so it can travel inside a parcel; the binder is its only
 * state.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one binder across a parcel; {@link BinderHolderCreator} reads it back.
 */
public final class BinderHolder implements Parcelable {
    public static final Parcelable.Creator<BinderHolder> CREATOR = new BinderHolderCreator();

    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The binder is all that is written, so the creator must read back exactly one strong
        // binder.
        parcel.writeStrongBinder(binder);
    }
}
