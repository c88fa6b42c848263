/*
 * Safe-parcelable payload holding a request code, an orientation request and two optional
 * callbacks. The constructor turns raw IBinder handles into interfaces. writeToParcel turns them
 * back into binders with asBinder and writes the four values as numbered fields between a header
 * start and finish.
 */
package max;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LocationRequestData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestData> CREATOR = new ResultParcelCreator();
    public final int requestCode;
    public final DeviceOrientationRequestInternal request;
    public final DeviceOrientationListener orientationListener;
    public final FusedLocationCallback locationCallback;

    public LocationRequestData(int requestCode, DeviceOrientationRequestInternal request, IBinder listenerBinder, IBinder callbackBinder) {
        this.requestCode = requestCode;
        this.request = request;
        FusedLocationCallback fusedLocationCallbackProxy = null;

        DeviceOrientationListener deviceOrientationListener;
        // A null binder leaves the listener null, and writeToParcel then writes a null binder for
        // field 3.
        if (listenerBinder == null) {
            deviceOrientationListener = null;
        } else {
            int stubVersion = DeviceOrientationListenerStub.version;
            // queryLocalInterface returns the object itself when the binder lives in this process
            // under that descriptor, so it is used directly. Any other binder is wrapped in a
            // proxy that forwards calls through it.
            IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
            if (localInterface instanceof DeviceOrientationListener) {
                deviceOrientationListener = (DeviceOrientationListener) localInterface;
            } else {
                deviceOrientationListener = new DeviceOrientationListenerProxy(listenerBinder);
            }
        }
        this.orientationListener = deviceOrientationListener;

        // The callback is resolved the same way; a null binder leaves the field null.
        if (callbackBinder != null) {
            IInterface callbackInterface = callbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if (callbackInterface instanceof FusedLocationCallback) {
                fusedLocationCallbackProxy = (FusedLocationCallback) callbackInterface;
            } else {
                fusedLocationCallbackProxy = new FusedLocationCallbackProxy(callbackBinder);
            }
        }
        this.locationCallback = fusedLocationCallbackProxy;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishHeader receives the value that beginHeader returned, so every field write must sit
        // between the two calls.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        int requestCode = this.requestCode;
        // Field 1 is given a fixed size of 4, matching the int written next.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(requestCode);
        ParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        DeviceOrientationListener deviceOrientationListener = this.orientationListener;
        ParcelWriter.writeBinder(parcel, 3, deviceOrientationListener == null ? null : deviceOrientationListener.asBinder(), false);
        FusedLocationCallback fusedLocationCallback = this.locationCallback;
        ParcelWriter.writeBinder(parcel, 4, fusedLocationCallback != null ? fusedLocationCallback.asBinder() : null, false);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }
}
