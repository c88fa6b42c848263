/*
 * Wraps a Kotlin one-argument function as an androidx Function. apply calls the function and casts
 * its result to LiveData, so any other non-null result throws ClassCastException.
 */
package max;

import androidx.arch.core.util.Function;
import kotlin.jvm.functions.Function1;

import androidx.lifecycle.LiveData;

public final class LiveDataMapper<I, O> implements Function {
    public final Function1 function;

    public LiveDataMapper(Function1 function) {
        this.function = function;
    }

    @Override
    public Object apply(Object obj) {
        return (LiveData) this.function.invoke(obj);
    }
}
