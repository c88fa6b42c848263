/*
 * Iterable over two ring buffers that swap roles on each iteration: iterator returns a cursor over
 * the buffer filled so far and makes the other buffer, after resetting it, the new head.
 */
package max;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclingQueue<E> implements Iterable<E>, KMappedMarker {
    public RingBuffer<E> head;
    public RingBuffer<E> spare;

    public RecyclingQueue(int capacity) {
        this.head = new RingBuffer<>(capacity);
    }

    @Override
    public synchronized Iterator<E> iterator() {
        RingBuffer<E> current = this.head;
        if (this.spare == null) {
            // The spare is created lazily with a fixed capacity of 300, whatever capacity the
            // constructor was given.
            this.spare = new RingBuffer<>(300);
        }
        // Swap in the reset spare buffer for new items and iterate over the filled one
        RingBuffer<E> ringBuffer = this.spare;
        Intrinsics.checkNotNull(ringBuffer);
        this.head = ringBuffer;
        ringBuffer.writeIndex = 0;
        ringBuffer.full = false;
        this.spare = current;
        return current.new Cursor();
    }
}
