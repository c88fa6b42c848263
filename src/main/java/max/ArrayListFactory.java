/*
 * Supplies a new empty ArrayList on every get call and ignores its constructor argument.
 */
package max;

import java.util.ArrayList;

public class ArrayListFactory implements ValueProvider<Object> {
    public ArrayListFactory(ObjectCreatorFactory of) {

    }

    @Override
    public Object get() {
        return new ArrayList();
    }
}
