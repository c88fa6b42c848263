/*
 * Property delegate holding one value. setValue stores a new value only when beforeChange allows
 * it, and this default always allows. Subclasses override beforeChange to veto changes.
 */
package max;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public abstract class ObservableValue<V> implements ReadWriteProperty<Object, V> {

    public V value;

    public ObservableValue(V value) {
        this.value = value;
    }

    @Override
    public V getValue(Object obj, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    @Override
    public void setValue(Object obj, KProperty<?> property, V value) {
        Intrinsics.checkNotNullParameter(property, "property");
        if (beforeChange(property, this.value, value)) {
            this.value = value;
        }
    }

    /**
     * Sees the old and new values before the store; returning false keeps the old one.
     */
    public boolean beforeChange(KProperty<?> property, V oldValue, V newValue) {
        return true;
    }
}
