/*
 * A singleton one-argument Kotlin lambda: invoke casts its argument to RawContact, throws on null
 * and returns the contact's isImType result boxed as an Object.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExtractResultFunction extends Lambda implements Function1 {
    public static final ExtractResultFunction INSTANCE = new ExtractResultFunction();

    public ExtractResultFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        RawContact it = (RawContact) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.isImType();
    }
}
