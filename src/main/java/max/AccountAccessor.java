/*
 * Defines a binder interface whose one call returns the client's Account, together with a Stub
 * base class for implementations. asInterface hands back the in-process implementation when the
 * binder has one registered under the interface descriptor; otherwise it wraps the binder in
 * Proxy2. Proxy2 marshals getAccount as transaction code 2 and reads back either an Account or an
 * exception raised on the remote side.
 */
package max;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

/**
 * Binder interface giving access to the account of a client.
 */
public interface AccountAccessor extends IInterface {
    /**
     * Gets the account with which the client is associated.
     */
    @RecentlyNonNull
    Account getAccount() throws RemoteException;

    /**
     * Base class for binder stubs, with a proxy for remote binders.
     */
    abstract class Stub extends BaseStub implements AccountAccessor {
        protected Stub() {
            super(null);
        }

        @RecentlyNonNull
        public static AccountAccessor asInterface(@RecentlyNonNull IBinder iBinder) {
            // A null binder gives a null result instead of a proxy.
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder was created in this
            // process under the same descriptor string; in that case calls go straight to it
            // without any parcel marshalling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            return queryLocalInterface instanceof AccountAccessor ? (AccountAccessor) queryLocalInterface : new Proxy2(iBinder);
        }

        public static final class Proxy2 extends ProxyBase implements AccountAccessor {
            public Proxy2(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken(descriptor);
                Parcel obtain2 = Parcel.obtain();
                try {
                    // Flags 0 make this a synchronous call that blocks until the reply parcel is
                    // filled. readException rethrows any exception that the remote side wrote into
                    // the reply.
                    remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } catch (RuntimeException e) {
                    obtain2.recycle();
                    throw e;
                } finally {
                    obtain.recycle();
                }
                // readTypedObject reads a presence marker before the Account, so this can return
                // null when the remote side wrote none.
                Account account = obtain2.readTypedObject(Account.CREATOR);
                obtain2.recycle();
                return account;
            }
        }
    }
}
