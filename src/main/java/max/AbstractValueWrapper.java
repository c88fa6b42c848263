/*
 * Abstract generic base whose constructor hands the wrapped value straight to its superclass.
 */
package max;

public abstract class AbstractValueWrapper<T> extends c00<T> {

    public AbstractValueWrapper(T value) {
        super(value);
    }
}
