package max;

import android.graphics.Rect;

public final class RectPairCache {
    /**
     * Nothing is stored here, so each thread's first get() returns null.
     */
    public static final ThreadLocal<ValuePair<Rect, Rect>> rectPairs = new ThreadLocal<>();
}
