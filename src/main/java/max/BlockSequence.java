/*
 * Sequence whose elements come from a two-argument block run as a coroutine; each iterator call
 * builds a fresh BlockIterator and starts a new run of the same block, so iterations never share
 * progress.
 */
package max;

import java.util.Iterator;
import kotlin.jvm.functions.Function2;

public final class BlockSequence implements ElementIterable<Object> {
    public final Function2 block;

    public BlockSequence(Function2 block) {
        this.block = block;
    }

    @Override
    public Iterator<Object> iterator() {
        Function2 block = this.block;
        BlockIterator<Object> iterator = new BlockIterator<>();
        // The iterator is both the block's receiver and its completion.
        iterator.nextStep = Coroutines.createUnintercepted(block, iterator, iterator);
        return iterator;
    }
}
