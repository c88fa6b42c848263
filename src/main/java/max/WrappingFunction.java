/*
 * One-argument function that calls the wrapped function for its side effect, discards that result
 * and returns the input unchanged.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class WrappingFunction extends Lambda<Object> implements Function1<Object, Object> {

    public WrappingFunction(Function1 function) {
        super(1);
        this.wrapped = function;
    }

    @Override
    public final Object invoke(Object obj) {
        this.wrapped.invoke(obj);
        return obj;
    }

    public final Function1 wrapped;

}
