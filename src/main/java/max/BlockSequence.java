package max;

import java.util.Iterator;

public final class BlockSequence implements ElementIterable<Object> {
    public final BiFunctionWithResult block;

    public BlockSequence(BiFunctionWithResult block) {
        this.block = block;
    }

    /**
     * Every call builds a new iterator and a new coroutine, so each iteration runs the block again
     * from the start.
     */
    @Override
    public Iterator<Object> iterator() {
        BiFunctionWithResult block = this.block;
        BlockIterator<Object> iterator = new BlockIterator<>();
        // The iterator is both the block's receiver and its completion.
        iterator.nextStep = Coroutines.createUnintercepted(block, iterator, iterator);
        return iterator;
    }
}
