package max;

import kotlin.reflect.jvm.internal.impl.name.Name;

/** Name filter that accepts every name. */
public final class AlwaysTrueFilter extends LambdaBase implements Function1 {
    public static final AlwaysTrueFilter INSTANCE = new AlwaysTrueFilter();

    /**
     * A non-Name argument fails the cast; every Name yields TRUE.
     */
    @Override
    public Object invoke(Object p1) {
        Intrinsics.e((Name) p1, "it");
        return Boolean.TRUE;
    }

    public AlwaysTrueFilter() {
        super(1);
    }
}
