/*
 * Per-thread slot for a reusable pair of Rects; on each thread it starts out null.
 */
package max;

import android.graphics.Rect;
import androidx.core.util.Pair;

public final class RectPairCache {
    public static final ThreadLocal<Pair<Rect, Rect>> rectPairs = new ThreadLocal<>();
}
