/*
 * Immutable set of three boolean loader flags with value-based equals, hashCode and toString. The
 * four-argument constructor takes a bit mask that forces chosen flags to true whatever values are
 * passed.
 */
package max;

public final class ImageLoaderOptions {
    public final boolean addLastModifiedToFileCacheKey;
    public final boolean launchInterceptorChainOnMainThread;
    public final boolean networkObserverEnabled;

    /**
     * Bit 1 forces addLastModifiedToFileCacheKey, bit 2 launchInterceptorChainOnMainThread and bit
     * 4 networkObserverEnabled; a clear bit keeps the argument. Example: (false, false, false, 5)
     * gives true, false, true.
     */
    public ImageLoaderOptions(boolean addLastModifiedToFileCacheKey, boolean launchInterceptorChainOnMainThread, boolean networkObserverEnabled, int mask) {
        boolean addLastModified = (mask & 1) != 0 ? true : addLastModifiedToFileCacheKey;
        boolean launchOnMainThread = (mask & 2) != 0 ? true : launchInterceptorChainOnMainThread;
        boolean networkObserver = (mask & 4) != 0 ? true : networkObserverEnabled;
        this.addLastModifiedToFileCacheKey = addLastModified;
        this.launchInterceptorChainOnMainThread = launchOnMainThread;
        this.networkObserverEnabled = networkObserver;
    }

    /**
     * Mask 7 sets all three bits, so the defaults are all true despite the false arguments.
     */
    public ImageLoaderOptions() {
        this(false, false, false, 7);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageLoaderOptions)) {
            return false;
        }
        ImageLoaderOptions imageLoaderOptions = (ImageLoaderOptions) other;
        if (this.addLastModifiedToFileCacheKey != imageLoaderOptions.addLastModifiedToFileCacheKey) {
            return false;
        }
        if (this.launchInterceptorChainOnMainThread != imageLoaderOptions.launchInterceptorChainOnMainThread) {
            return false;
        }
        return this.networkObserverEnabled == imageLoaderOptions.networkObserverEnabled;
    }

    /**
     * Combines the flags as 0 or 1 with factor 31, as ((a*31)+b)*31+c; all true gives (31+1)*31+1
     * = 993, all false gives 0.
     */
    @Override
    public int hashCode() {
        boolean addLastModified = this.addLastModifiedToFileCacheKey;
        int networkHash = 1;
        int addLastModifiedHash = addLastModified ? 1 : 0;
        int partialHash = ((addLastModifiedHash * 31) + (this.launchInterceptorChainOnMainThread ? 1 : 0)) * 31;
        boolean networkObserver = this.networkObserverEnabled;
        // Either way networkHash ends as 1 when the flag is true and 0 when it is false.
        if (!networkObserver) {
            networkHash = networkObserver ? 1 : 0;
        }
        return partialHash + networkHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ImageLoaderOptions(addLastModifiedToFileCacheKey=");
        sb.append(this.addLastModifiedToFileCacheKey);
        sb.append(", ");
        sb.append("launchInterceptorChainOnMainThread=");
        sb.append(this.launchInterceptorChainOnMainThread);
        sb.append(", ");
        sb.append("networkObserverEnabled=");
        sb.append(this.networkObserverEnabled);
        sb.append(')');
        return sb.toString();
    }
}
