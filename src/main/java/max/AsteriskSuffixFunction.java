/*
 * Reusable one-argument function, shared through INSTANCE, that appends an asterisk to a non-null
 * string, turning "Work" into "Work*".
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AsteriskSuffixFunction extends Lambda implements Function1 {
    public static final AsteriskSuffixFunction INSTANCE = new AsteriskSuffixFunction();

    public AsteriskSuffixFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A non-String argument fails this cast with ClassCastException.
        String it = (String) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it + '*';
    }
}
