package max;
import kotlin.Unit;

public interface BindableView<V> extends Property2<V> {
    BindableView.MutableAccessor<V> builder();

    /**
     * Combines the property accessor with a deferred value that completes with Unit.
     */
    public interface MutableAccessor<V> extends Property2.Accessor<V>, DeferredValue<Unit> {
    }
}
