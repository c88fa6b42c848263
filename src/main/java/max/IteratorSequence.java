/*
 * Exposes an existing iterator as an iterable; every iterator() call returns that same iterator,
 * so a second traversal continues where the first stopped.
 */
package max;

import java.util.Iterator;

@SuppressWarnings("unused")
public final class IteratorSequence implements ElementIterable<Object> {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.iterator;
    }
}
