/*
 * Binder interface with one call, requestReferrer, that sends an optional Bundle to a remote
 * service identified by the descriptor string and receives an optional Bundle back. asInterface
 * turns a raw IBinder into an implementation, and the nested proxy marshals each call into Parcels
 * sent through transact.
 */
package app.install.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Install referrer service
 */

public interface InstallReferrerService extends IInterface {
    abstract class InstallReferrerStub extends Binder implements InstallReferrerService {
        /**
         * A null binder gives null; a same-process object registered under the descriptor is
         * returned directly, and anything else gets a proxy.
         */
        public static InstallReferrerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (iInterface != null && iInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) iInterface;
            }
            return new InstallReferrerProxy(binder);
        }

        private static class InstallReferrerProxy implements InstallReferrerService {
            private IBinder remote;

            InstallReferrerProxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle requestReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return Bundle.CREATOR.createFromParcel(reply);
                    }
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public abstract Bundle requestReferrer(Bundle bundle)
            throws RemoteException;
}
