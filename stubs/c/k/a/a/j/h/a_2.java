package c.k.a.a.j.h;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play-services delegate base (a binder proxy). Here the "remote" side is in
 * the same process: b() obtains a data parcel, a(code, data) transacts and returns the reply,
 * b(code, data) transacts one way. Subclasses answer in onTransact.
 */
public abstract class a_2 {
    /** Obtains an empty data parcel. */
    public Parcel b() {
        return Parcel.obtain();
    }

    /** Transacts and returns the reply, positioned at its start. */
    public Parcel a(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            data.setDataPosition(0);
            onTransact(code, data, reply);
            reply.setDataPosition(0);
            return reply;
        } finally {
            data.recycle();
        }
    }

    /** Transacts one way. */
    public void b(int code, Parcel data) throws RemoteException {
        Parcel reply = a(code, data);
        reply.recycle();
    }

    protected abstract void onTransact(int code, Parcel data, Parcel reply) throws RemoteException;
}
