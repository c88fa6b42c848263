/*
 * WrapperBase subclass that only hands its source to the base constructor.
 */
package max;

public class ObservableWrapper extends WrapperBase {
    public ObservableWrapper(WrappedSource source) {
        super(source);
    }
}
