/*
 * Zero-argument function that logs, then registers the owner's base listener with its
 * TelephonyManager as a TelephonyCallback.
 */
package max;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import java.util.concurrent.Executor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TelephonyCallbackRegistration extends Lambda implements Function0 {
    public final NativeTelephony owner;

    public TelephonyCallbackRegistration(NativeTelephony nativeTelephony) {
        super(0);
        this.owner = nativeTelephony;
    }

    @Override
    public Object invoke() {
        NativeTelephony.log.info("Registering telephony callback");
        NativeTelephony nativeTelephony = this.owner;
        TelephonyManager telephonyManager = nativeTelephony.telephonyManager;
        // Runnable::run executes each callback directly on whichever thread delivers it, with no
        // hand-off to another thread.
        Executor executor = Runnable::run;
        Object listener = nativeTelephony.baseTelephonyListener;
        // The listener must be assigned before invoke, or an uninitialised-property exception is
        // thrown.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseTelephonyListener");
            throw null;
        }
        telephonyManager.registerTelephonyCallback(executor, (TelephonyCallback) listener);
        return Unit.INSTANCE;
    }
}
