/*
 * A shared Function1 that maps any ElementValue to an empty string. The cast rejects arguments of
 * other types with a ClassCastException, while null passes through.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class EmptyString extends Lambda implements Function1 {
    public static final EmptyString instance = new EmptyString();

    public EmptyString() {
        super(1);
    }

    @Override
    public Object invoke(Object element) {
        ElementValue value = (ElementValue) element;
        return "";
    }
}
