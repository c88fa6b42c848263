/*
 * Holds a binder, a result handle and two flags, and writes them into a Parcel as five numbered
 * fields inside one framed block. getService wraps the raw binder in an AccountAccessor proxy.
 * Equality compares only the result handle and those proxies.
 */
package max;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionParcel extends SafeParcelBase {
    
    public static final Parcelable.Creator<ConnectionParcel> CREATOR = new ParcelCreator();
    
    public final int versionCode;
    
    public IBinder binder;
    
    public StatusResult resultHandle;
    
    public boolean enabled;
    
    public boolean persistent;

    public ConnectionParcel(int versionCode, IBinder binder, StatusResult resultHandle, boolean enabled, boolean persistent) {
        
        this.versionCode = versionCode;
        this.binder = binder;
        this.resultHandle = resultHandle;
        this.enabled = enabled;
        this.persistent = persistent;
    }
    
    public final AccountAccessor getService() {
        
        // With no binder there is nothing to wrap, so the accessor is null instead of a proxy.
        if (this.binder == null) {
            
            return null;
        }
        
        return AccountAccessor.Stub.asInterface(binder);
    }
    
    @Override
    public final boolean equals(Object obj) {
        
        if (obj == null) {
            
            return false;
        }
        
        if (this == obj) {
            
            return true;
        }
        
        if (!(obj instanceof ConnectionParcel)) {
            
            return false;
        }
        
        ConnectionParcel other = (ConnectionParcel) obj;
        
        // resultHandle is dereferenced without a check, so it must be non-null on this instance;
        // versionCode and both flags play no part in equality.
        return this.resultHandle.equals(other.resultHandle) && ObjectHelper.equal(getService(), other.getService());
    }
    
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        
        // finishHeader at the end closes the block opened here using the returned start position.
        // Field numbers 1 to 5 follow the constructor's argument order. Each int field gets
        // writeHeader with its number before writeInt, and the booleans travel as 1 or 0.
        int beginHeader = ParcelFields.beginHeader(parcel, 20293);
        
        ParcelFields.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        
        ParcelFields.writeBinder(parcel, 2, this.binder, false);
        
        ParcelFields.writeParcelable(parcel, 3, this.resultHandle, i, false);
        
        ParcelFields.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        
        ParcelFields.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.persistent ? 1 : 0);
        
        ParcelFields.finishHeader(parcel, beginHeader);
    }
}
