/*
 * Decides whether a hardware bitmap may be used, refusing small targets and refusing every request
 * while the process has many open file descriptors. The count comes from listing /proc/self/fd, so
 * the result is cached in a static flag that is refreshed only periodically under the instance
 * lock.
 */
package max;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import coil.size.Size;

public final class FileDescriptorBitmapLimiter extends HardwareBitmapService {
    public static final File FD_DIR = new File("/proc/self/fd");
    public static final FileDescriptorBitmapLimiter INSTANCE = new FileDescriptorBitmapLimiter();
    public static volatile int checkCount;
    public static volatile boolean hasFdCapacity = true;

    public FileDescriptorBitmapLimiter() {
        super(null);
    }

    @Override
    public boolean matches(Size parcelableBase, ImageLoaderLogger context2) {
        Intrinsics.checkNotNullParameter(parcelableBase, "size");
        // A size with either side under 75 pixels, such as 100 by 60, is rejected before the
        // descriptor check; sizes that are not DimensionedSize skip this test.
        if ((parcelableBase instanceof DimensionedSize) && (((DimensionedSize) parcelableBase).width < 75 || ((DimensionedSize) parcelableBase).height < 75)) {
            return false;
        }
        boolean z;
        synchronized (this) {
            // the open descriptors are only counted every 50 calls
            if (checkCount++ >= 50) {
                // After the reset, the next recount comes 51 calls later, when the
                // post-incremented counter again reads 50; until the first recount the flag keeps
                // its initial true.
                checkCount = 0;
                String[] list = FD_DIR.list();
                // An unreadable directory counts as zero descriptors, which turns the flag true.
                if (list == null) {
                    list = new String[0];
                }
                int length = list.length;
                // At 750 or more open descriptors the flag becomes false and stays false until a
                // later recount finds fewer.
                hasFdCapacity = length < 750;
                if (!hasFdCapacity && context2 != null && context2.getLevel() <= 5) {
                    context2.log("LimitedFileDescriptorHardwareBitmapService", 5, Intrinsics.stringPlus("Unable to allocate more hardware bitmaps. Number of used file descriptors: ", length), null);
                }
            }
            z = hasFdCapacity;
        }
        return z;
    }
}
