/*
 * Writable property view: put stores a value on a target, and builder returns a two-argument
 * function yielding Unit.
 */
package max;

import kotlin.Unit;

public interface Mutator<T, V> extends MutableProperty<T, V>, BindableView<V> {

    void put(T target, V value);

    interface MutatorBuilder<T, V> extends BindableView.Builder<V>, BiFunction<T, V, Unit> {
    }

    MutatorBuilder<T, V> builder();
}
