/*
 * Pools bitmaps by byte size. bitmaps groups them by size, and sizeCounts records how many are
 * stored at each size, so a sorted ceiling lookup can find the smallest usable size. put adds a
 * bitmap and raises its count. get and removeLast take one out and lower the count through
 * decrementSize. The two maps must change together, or the counts stop matching what is stored.
 */
package max;

import android.graphics.Bitmap;
import android.os.Build;

import java.util.TreeMap;

public final class SizeConfigStrategy implements BitmapPoolStrategy {
    public final LinkedGroupMap<Integer, Bitmap> bitmaps = new LinkedGroupMap<>();
    public final TreeMap<Integer, Integer> sizeCounts = new TreeMap<>();

    @Override
    public String makeKey(int width, int height, Bitmap.Config config) {
        StringBuilder sbAppendChar = new StringBuilder().append('[');
        int i = width * height;
        // Bytes per pixel are 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16 on API 26
        // and up, and 4 otherwise. For example, 10 by 10 ARGB_8888 gives "[400]".
        int bytesPerPixel = config != Bitmap.Config.ALPHA_8 ? !(config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) ? (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16) ? 8 : 4 : 2 : 1;
        return sbAppendChar.append(i * bytesPerPixel).append(']').toString();
    }

    @Override
    public void put(Bitmap bitmap) {
        int bitmapSize = AppUtilsKt.getBitmapSize(bitmap);
        this.bitmaps.put(Integer.valueOf(bitmapSize), bitmap);
        Integer num = this.sizeCounts.get(Integer.valueOf(bitmapSize));
        TreeMap<Integer, Integer> treeMap = this.sizeCounts;
        treeMap.put(Integer.valueOf(bitmapSize), num != null ? Integer.valueOf(num.intValue() + 1) : 1);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int allocationByteCount;
        int i = width * height;
        int bytesPerPixel2 = config != Bitmap.Config.ALPHA_8 ? !(config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) ? (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16) ? 8 : 4 : 2 : 1;
        int i2 = i * bytesPerPixel2;
        // Reuse a larger bitmap only if it is at most four times the requested size.
        Integer numCeilingKey = this.sizeCounts.ceilingKey(Integer.valueOf(i2));
        // For example, a request of 40000 bytes with stored sizes 50000 and 200000 takes 50000.
        // With only 200000 stored, which is over 160000, it looks up 40000 exactly, and that may
        // find nothing and return null.
        if (numCeilingKey != null && numCeilingKey.intValue() <= i2 * 4) {
            allocationByteCount = numCeilingKey.intValue();
        } else {
            allocationByteCount = i2;
        }
        Bitmap bitmapD = this.bitmaps.get(Integer.valueOf(allocationByteCount));
        if (bitmapD != null) {
            // The count drops only when a bitmap was found, and the bitmap is then reconfigured to
            // the requested width, height and config.
            decrementSize(allocationByteCount);
            bitmapD.reconfigure(width, height, config);
        }
        return bitmapD;
    }

    @Override
    public Bitmap removeLast() {
        Bitmap bitmapC = this.bitmaps.removeLast();
        if (bitmapC != null) {
            // Decrements by getAllocationByteCount, so that value must equal the size put used as
            // the key for the counts to stay in step.
            decrementSize(bitmapC.getAllocationByteCount());
        }
        return bitmapC;
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return "[" + AppUtilsKt.getBitmapSize(bitmap) + "]";
    }

    public final void decrementSize(int sizeInBytes) {
        int iIntValue = ((Number) StringHelper.getValue(this.sizeCounts, Integer.valueOf(sizeInBytes))).intValue();
        // A count of 1 removes the key, so ceilingKey stops offering that size.
        if (iIntValue == 1) {
            this.sizeCounts.remove(Integer.valueOf(sizeInBytes));
        } else {
            this.sizeCounts.put(Integer.valueOf(sizeInBytes), Integer.valueOf(iIntValue - 1));
        }
    }

    @Override
    public String toString() {
        StringBuilder sbA = MessageFactory.startBuilder("SizeStrategy: entries=");
        sbA.append(this.bitmaps);
        sbA.append(", sizes=");
        sbA.append(this.sizeCounts);
        return sbA.toString();
    }
}
