package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts only TypeDescriptor elements. An element that is not ResultData throws
 * ClassCastException.
 */
public final class CallableFilter extends Lambda implements Function1 {
    public static final CallableFilter INSTANCE = new CallableFilter();

    public CallableFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ResultData resultData = (ResultData) obj;
        Intrinsics.checkNotNullParameter(resultData, "it");
        return Boolean.valueOf(resultData instanceof TypeDescriptor);
    }
}
