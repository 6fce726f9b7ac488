/*
 * A one-method Binder interface and its server-side Stub, which turns incoming transactions into
 * notifyGame calls on a subclass. A caller sends code TRANSACTION_notifyGame with the descriptor
 * token written first. The Stub checks the token, runs notifyGame and writes an empty success
 * reply.
 */
package com.game.sys.progress;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayGameAidl extends IInterface {

    void notifyGame() throws RemoteException;


    public static abstract class Stub extends Binder implements PlayGameAidl {
        private static final String DESCRIPTOR = "com.game.sys.progress.IPlayGameAidl";

        public Stub() {
            // Registers this object under DESCRIPTOR, so an in-process queryLocalInterface with
            // the same string returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyGame: {
                    // Throws SecurityException if the parcel does not start with the same
                    // descriptor token.
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyGame();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        static final int TRANSACTION_notifyGame = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
