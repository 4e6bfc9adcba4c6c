/*
 * Server side of the invalidation service. onTransact unpacks incoming Binder calls and routes
 * them to the three abstract methods a subclass implements. Code 1 registers a callback under a
 * name and replies with a client id. Code 2 unregisters by callback and id. Code 3 passes a
 * client's table list on for broadcast. Each handler checks the descriptor token and then reads
 * the arguments in the order the caller wrote them.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MultiInstanceInvalidationServiceStub extends Binder implements IInterface {
    @Override  // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    public MultiInstanceInvalidationServiceStub() {
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    public abstract int registerCallback(MultiInstanceInvalidationCallback callback, String name) throws RemoteException;

    public abstract void unregisterCallback(MultiInstanceInvalidationCallback callback, int clientId) throws RemoteException;

    public abstract void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code == 2) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                MultiInstanceInvalidationCallback callback = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                int clientId = data.readInt();
                unregisterCallback(callback, clientId);
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                int clientId = data.readInt();
                String[] tables = data.createStringArray();
                // Nothing is written to reply after a broadcast, so the caller gets no result
                // back.
                broadcastInvalidation(clientId, tables);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // For this code the reply holds only the descriptor string, with no exception
                // header.
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            }
        } else {
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            MultiInstanceInvalidationCallback callback = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
            String rootName = data.readString();
            int clientId = registerCallback(callback, rootName);
            reply.writeNoException();
            // writeNoException comes before the id because the caller reads the exception header
            // first.
            reply.writeInt(clientId);
            return true;
        }
    }
}
