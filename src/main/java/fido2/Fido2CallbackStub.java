/*
 * Binder stub that receives callbacks on the FIDO2 app-callbacks interface. onTransact checks the
 * interface token. For transaction 1 it then reads an optional Status and an optional
 * PendingIntent, rejects the parcel if any bytes are left over, and passes both, with the stored
 * callback, to a_2.d0. Any other code returns false.
 */
package fido2;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import k.g0_2;

import m2.k_2;

import N2.a_2;

import q2.b_2;

public final class Fido2CallbackStub extends Binder implements IInterface {
    public final b_2 callback;

    public Fido2CallbackStub(b_2 callback) {
        this.callback = callback;
        // Links this object to the descriptor string, which getInterfaceDescriptor later returns
        // for the enforceInterface check.
        attachInterface(this, "com.google.android.gms.fido.fido2.internal.regular.IFido2AppCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xFFFFFF, the last user transaction code, go to Binder's own handling. If
        // Binder does not handle such a code, execution continues and returns false, because the
        // code cannot be 1.
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) return true;
        } else {
            // Every ordinary code must start with the matching interface token, or
            // enforceInterface throws SecurityException.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // transaction 1 delivers the result status and an optional pending intent
        if (code == 1) {
            int marker = k_2.a;
            // Each nullable object is preceded by an int flag: 0 means null, and any other value
            // means the object follows.
            Status status = data.readInt() == 0 ? null : (Status)Status.CREATOR.createFromParcel(data);
            PendingIntent pendingIntent = data.readInt() == 0 ? null : (PendingIntent)PendingIntent.CREATOR.createFromParcel(data);
            int unread = data.dataAvail();
            // Leftover bytes mean the sender wrote more than was read, so the call fails with
            // BadParcelableException instead of reaching the callback.
            if (unread > 0) {
                throw new BadParcelableException(g0_2.f(unread, "Parcel data not fully consumed, unread size: "));
            }
            a_2.d0(status, pendingIntent, this.callback);
        } else {
            return false;
        }
        return true;
    }
}
