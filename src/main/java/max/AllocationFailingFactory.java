package max;

/**
 * Refuses every allocation. newInstance always throws and names the requested class.
 */
public class AllocationFailingFactory extends InstanceAllocator {
    @Override
    public <T> T newInstance(Class<T> cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
