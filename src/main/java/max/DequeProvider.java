/*
 * Supplies a new empty ArrayDeque on each get call, ignoring the constructor argument.
 */
package max;

import java.util.ArrayDeque;

public class DequeProvider implements ValueProvider<Object> {
    public DequeProvider(ObjectCreatorFactory descriptor) {
    }

    @Override
    public Object get() {
        return new ArrayDeque<>();
    }
}
