/*
 * Abstract element receiver built on BaseDispatchedTask; getState always reports
 * ChannelSymbols.SUCCESS, and createOnCancellation returns null unless a subclass overrides it.
 */
package max;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public abstract class ObservableSubscriber<E> extends BaseDispatchedTask implements ElementReceiver<E> {
    public abstract void completeResume(ClosedToken<?> token);

    @Override
    public Object getState() {
        return ChannelSymbols.SUCCESS;
    }

    public Function1<Throwable, Unit> createOnCancellation(E e) {
        return null;
    }
}
