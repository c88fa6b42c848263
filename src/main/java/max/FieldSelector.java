/*
 * Shared one-argument function that maps a RawContact to its serverUid, for places that expect a
 * selector lambda.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FieldSelector extends Lambda implements Function1 {
    public static final FieldSelector INSTANCE = new FieldSelector();

    public FieldSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        RawContact rawContact = (RawContact) obj;
        // A null argument throws here before the field is read; a non-RawContact argument fails at
        // the cast above.
        Intrinsics.checkNotNullParameter(rawContact, "it");
        return rawContact.serverUid;
    }
}
