/*
 * Swaps Gson's unsafe allocator for one that refuses every instantiation by throwing
 * UnsupportedOperationException.
 */
package max;

import com.google.gson.internal.UnsafeAllocator;

public class AllocationFailingFactory extends UnsafeAllocator {
    @Override
    public <T> T newInstance(Class<T> cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
