/*
 * A shared single-argument Kotlin function that accepts any name and answers true.
 */
package max;

import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
/** Name filter that accepts every name. */
public final class AlwaysTrueFilter extends Lambda implements Function1 {
    public static final AlwaysTrueFilter INSTANCE = new AlwaysTrueFilter();

    @Override
    public Object invoke(Object p1) {
        // A null or non-Name argument fails the cast or the null check instead of returning true.
        Intrinsics.checkNotNullParameter((Name) p1, "it");
        return Boolean.TRUE;
    }

    public AlwaysTrueFilter() {
        super(1);
    }
}
