/*
 * Binder interface that passes a result code and an optional Bundle across processes under the
 * descriptor android.support.v4.os.IResultReceiver. The abstract Stub attaches itself under that
 * descriptor and unpacks incoming transactions, while Proxy only holds the remote binder. For a
 * result transaction, the stub reads the code, a presence flag and the Bundle, then delivers them
 * through the receiver of the ResultReceiverCompat.Receiver it is cast to.
 */
package max;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Objects;

public interface IResultReceiver extends IInterface {

    public static abstract class Stub extends Binder implements IResultReceiver {

        public static class Proxy implements IResultReceiver {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        public static final int DEFAULT_CODE;
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        static {
            DEFAULT_CODE = 0;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            Bundle createFromParcel;
            // Code 1 is result delivery. The other code handled here is Binder's
            // interface-descriptor query, which is answered with the descriptor. All remaining
            // codes go to Binder.
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            int readInt = parcel.readInt();
            int readInt2 = parcel.readInt();
            // A zero flag means the sender wrote no Bundle, so null is delivered and nothing more
            // is read.
            if (readInt2 != 0) {
                createFromParcel = Bundle.CREATOR.createFromParcel(parcel);
            } else {
                createFromParcel = null;
            }
            // Every Stub instance is expected to be a ResultReceiverCompat.Receiver; any other
            // subclass would throw ClassCastException here.
            ResultReceiverCompat.Receiver receiverStub = (ResultReceiverCompat.Receiver) this;
            // A null receiver throws NullPointerException before anything is delivered.
            Objects.requireNonNull(receiverStub.receiver);
            receiverStub.receiver.deliverResult(readInt, createFromParcel);
            return true;
        }
    }
}
