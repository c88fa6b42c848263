/*
 * A thread-safe lazy value whose initializer runs at most once per success, using double-checked
 * locking on a volatile field.
 */
package max;

import java.io.Serializable;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.UNINITIALIZED_VALUE;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    /**
     * Holds the UNINITIALIZED_VALUE marker until the first getValue completes. The field is
     * volatile so that readers outside the lock see the published value.
     */
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Function0 initializer, Object lock, int flags) {
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object value;
        Object value2 = this.value;
        final UNINITIALIZED_VALUE instance = UNINITIALIZED_VALUE.INSTANCE;
        // Fast path: once the value is set, it is returned without taking the lock.
        if (value2 != instance) {
            return (T) value2;
        }
        synchronized (this.lock) {
            value = this.value;
            // Checks again under the lock, since another thread may have stored a value between
            // the first read and taking the lock.
            if (value == instance) {
                final Function0<? extends T> initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                // If invoke throws, nothing is stored and the initializer is kept, so a later call
                // runs it again.
                value = initializer.invoke();
                this.value = value;
                // Dropping the initializer releases whatever it captured; it can't run again once
                // a value is stored.
                this.initializer = null;
            }
        }
        return (T) value;
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        // Reading the state here never triggers initialization.
        return this.value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
