/*
 * Lazily computes the byte array from computeBytes and caches it behind a weak reference. It
 * recomputes once the array has been garbage-collected, and locks on the instance so concurrent
 * callers see one cached value.
 */
package max;

import java.lang.ref.WeakReference;

public abstract class CachedBytes extends ByteKey
{
    /**
     * A shared reference that always yields null, so the first getBytes computes the array without
     * needing a null check on cachedRef.
     */
    public static final WeakReference<byte[]> EMPTY_REF;
    public WeakReference<byte[]> cachedRef;
    
    static {
        EMPTY_REF = new WeakReference<>(null);
    }
    
    public CachedBytes(final byte[] array) {
        super(array);
        this.cachedRef = CachedBytes.EMPTY_REF;
    }
    
    public abstract byte[] computeBytes();
    
    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            byte[] computeBytes;
            if ((computeBytes = this.cachedRef.get()) == null) {
                computeBytes = this.computeBytes();
                this.cachedRef = new WeakReference<>(computeBytes);
            }
            return computeBytes;
        }
    }
}
