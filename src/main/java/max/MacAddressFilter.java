/*
 * Shared predicate over EmergencyLocation that returns TRUE only for entries whose Wi-Fi BSSID is
 * usable, and FALSE otherwise.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MacAddressFilter extends Lambda implements Function1 {
    public static final MacAddressFilter INSTANCE = new MacAddressFilter();

    @Override
    public Object invoke(Object p1) {
        EmergencyLocation it = (EmergencyLocation) p1;
        // A null location throws here, before the BSSID is read.
        Intrinsics.checkNotNullParameter(it, "it");
        CharSequence bssid = it.bssid;
        // Skips empty BSSIDs and the placeholder address reported when the real one is hidden.
        if (!(StringsKt.isBlank(bssid) || Intrinsics.areEqual(bssid, "02:00:00:00:00:00"))) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public MacAddressFilter() {
        super(1);
    }
}
