/*
 * Lazy value for shared use in which racing threads may each run the initializer. Only the first
 * value stored by compare-and-set is kept, and every caller gets that value. The field m holds a
 * sentinel until a value is stored, and the initializer is dropped after a successful store.
 */
package max;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.UNINITIALIZED_VALUE;

public final class SafePublicationLazy<T> implements Lazy<T>, Serializable {
    // Finds the value field by its name "m"
    public static final AtomicReferenceFieldUpdater<SafePublicationLazy<?>, Object> UPDATER = AtomicReferenceFieldUpdater.newUpdater((Class) SafePublicationLazy.class, Object.class, "m");
    /**
     * Volatile, so a thread that sees it null also sees the value already stored in m.
     */
    public volatile Function0<? extends T> initializer;
    public volatile Object m;

    public SafePublicationLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.m = UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        Object value = this.m;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (value != uninitialized) {
            return (T) value;
        }
        Function0<? extends T> initializer = this.initializer;
        if (initializer != null) {
            // Several threads may reach this point at once, so the initializer can run more than
            // once.
            T newValue = initializer.invoke();
            // Only the thread whose compare-and-set replaces the sentinel keeps its value and
            // clears the initializer; the other threads discard theirs.
            if (UPDATER.compareAndSet(this, uninitialized, newValue)) {
                this.initializer = null;
                return newValue;
            }
        }
        // A losing thread, or one that found the initializer already cleared, returns whatever the
        // winning thread stored.
        return (T) this.m;
    }

    @Override
    public boolean isInitialized() {
        return this.m != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        // toString never triggers initialization; it calls getValue only when a value is already
        // stored.
        return this.m != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
