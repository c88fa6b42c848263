package max;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Fixed-size ring of the latest items: once full, each add overwrites the oldest item and hands
 * it back so that the caller can reuse it.
 */
public final class RingBuffer<E> {
    public final Object[] items;
    /** Slot of the next add; when full it is also the oldest item. */
    public int writeIndex;
    /** Set once the ring has wrapped. */
    public boolean full;

    public RingBuffer(int capacity) {
        this.items = new Object[capacity];
    }

    /** Stores item and returns the item it overwrote, or null while the ring is not full. */
    @SuppressWarnings("unchecked")
    public E add(E item) {
        E evicted = (E) items[writeIndex];
        items[writeIndex] = item;
        writeIndex++;
        if (writeIndex >= items.length) {
            writeIndex = 0;
            full = true;
        }
        return full ? evicted : null;
    }

    /** Iterates the items oldest first. */
    public final class Cursor implements Iterator<E> {
        private int index = full ? writeIndex : 0;
        private int remaining = full ? items.length : writeIndex;

        @Override
        public boolean hasNext() {
            return remaining > 0;
        }

        @Override
        @SuppressWarnings("unchecked")
        public E next() {
            if (remaining == 0) {
                throw new NoSuchElementException();
            }
            remaining--;
            E item = (E) items[index];
            index = index + 1 >= items.length ? 0 : index + 1;
            return item;
        }
    }
}
