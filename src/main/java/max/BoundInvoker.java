/*
 * Adapts a two-argument BiFunctionResult into a one-argument function by fixing $call as the first
 * argument of every invocation.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class BoundInvoker extends Lambda<Object> implements Function1<Object, Object> {
    public final BiFunctionResult $fn;
    public final Object $call;

    public BoundInvoker(BiFunctionResult fn, Object obj) {
        super(1);
        this.$fn = fn;
        this.$call = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // The incoming argument is passed second, after the captured $call.
        return this.$fn.invoke(this.$call, obj);
    }
}
