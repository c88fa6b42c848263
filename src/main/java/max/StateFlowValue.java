/*
 * Zero-argument function that converts the holder's current instance through ValueUtils.convert on
 * every invoke, without caching the result.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class StateFlowValue extends Lambda implements Function0 {
    public final BrandedInstanceHolder holder;

    @Override
    public Object invoke() {
        return ValueUtils.convert(holder.instance);
    }

    public StateFlowValue(BrandedInstanceHolder holder) {
        super(0);
        this.holder = holder;
    }
}
