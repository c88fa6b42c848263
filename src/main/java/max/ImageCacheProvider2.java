/*
 * Builds a BrandedSession whose disk cache lives in an image_cache folder under the app's cache
 * directory. Each call creates that folder if needed and sizes the cache from the space of its
 * volume.
 */
package max;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ImageCacheProvider2 extends Lambda implements Function0 {
    public final ImageCache.Provider provider;

    public ImageCacheProvider2(ImageCache.Provider provider) {
        // Arity 0, matching Function0.
        super(0);
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        BrandedSession.Builder builder = new BrandedSession.Builder();
        Context context = this.provider.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        File file = new File(context.getCacheDir(), "image_cache");
        // The mkdirs result is ignored, so a folder that already exists is fine.
        file.mkdirs();
        Intrinsics.checkNotNullParameter(file, "cacheDirectory");
        // 10485760 is 10 MiB and 262144000 is 250 MiB. A 1 GiB volume gives 2% ≈ 21474836 bytes,
        // which is kept as is, while a 64 GiB volume is capped at 250 MiB.
        long size = 10485760L;
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // two percent of the volume, kept within the fixed bounds
            size = RangesKt.coerceIn((long) (statFs.getBlockCountLong() * 0.02 * statFs.getBlockSizeLong()), 10485760L, 262144000L);
        } catch (Exception e) {
            // keep the minimum size when the volume cannot be queried
        }
        builder.cache = new DiskCache(file, size);
        return new BrandedSession(builder);
    }
}
