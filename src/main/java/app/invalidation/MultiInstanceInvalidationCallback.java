/*
 * Defines the Binder interface that carries invalidated table names to a client. Stub is the
 * receiving side and Proxy the sending side. The Proxy writes the descriptor token and then the
 * table array into a Parcel under code 1. The Stub checks the token, reads the array back and
 * calls onInvalidation. asInterface picks between the local object and a Proxy for a given
 * IBinder.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {

    /**
     * Receives the names of the tables that were invalidated.
     */
    void onInvalidation(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {

        public Stub() {
            // Lets queryLocalInterface find this object, so in-process callers get it directly.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Code 1 delivers the invalidated tables, in the order the Proxy writes them. */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
                onInvalidation(data.createStringArray());
                return true;
            }
            // Binder answers the descriptor query from attachInterface.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements MultiInstanceInvalidationCallback {

            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onInvalidation(String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The Stub's enforceInterface rejects the call unless this token matches its
                    // descriptor, so it must be written before the array.
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    data.writeStringArray(tables);
                    // No reply Parcel is passed, so the caller reads nothing back.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. When the binder lives in this process and implements
         * this interface, it returns that object itself. Otherwise it returns a Proxy that
         * forwards calls over the binder.
         */
        public static MultiInstanceInvalidationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (localInterface == null || !(localInterface instanceof MultiInstanceInvalidationCallback)) {
                return new Proxy(binder);
            }
            return (MultiInstanceInvalidationCallback) localInterface;
        }
    }
}
