/*
 * Shared, stateless Callable whose call returns DEFAULT as reached through the
 * MainSchedulers.Holder type.
 */
package max;

import java.util.concurrent.Callable;

public final class SingletonCallable implements Callable {
    public static final SingletonCallable INSTANCE = new SingletonCallable();

    @Override
    public final Object call() {
        Scheduler4 scheduler = MainSchedulers.MAIN_THREAD;
        return ((MainSchedulers.Holder) null).DEFAULT;
    }
}
