/*
 * Wraps one Intent so it can travel in the Google Play services safe-parcel format. Writing stores
 * the intent as field 1 inside an object header, and IntentHolderCreator reads it back, restoring
 * the intent as null when that field is absent.
 */
package app.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntentHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntentHolder> CREATOR = new IntentHolderCreator();

    public Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the position that finishObjectHeader backfills with the total
        // length, so the two calls must bracket every field write.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // The final false means a null intent writes no field at all.
        SafeParcelWriter.writeParcelable(parcel, 1, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
