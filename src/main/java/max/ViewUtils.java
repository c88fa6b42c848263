/*
 * Routes a view's translation alpha and its bounds changes to an implementation chosen once, when
 * the class loads, by SDK level. API 29 and later get Api29ViewUtilsImpl, and older levels get
 * LegacyViewUtilsImpl. translationAlphaProperty exposes the same alpha as a Property, so animators
 * read and write it through that implementation.
 */
package max;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import java.util.WeakHashMap;

/** View utility methods. */
public class ViewUtils {

    public static ViewUtilsImpl impl;

    static {
        // SDK_INT does not change while the app runs, so making the choice once in the static
        // block holds for every later call.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new Api29ViewUtilsImpl();
        } else {
            impl = new LegacyViewUtilsImpl();
        }
    }

    /**
     * The getter and the setter both go through impl, so animations driven by this property follow
     * the same SDK choice as direct calls.
     */
    public static final Property<View, Float> translationAlphaProperty =
            new Property<View, Float>(Float.class, "translationAlpha") {
                @Override
                public Float get(View view) {
                    return ViewUtils.getTranslationAlpha(view);
                }

                @Override
                public void set(View view, Float alpha) {
                    ViewUtils.impl.setTranslationAlpha(view, alpha);
                }
            };

    static {
        // This property is built but not kept
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                WeakHashMap<View, ViewAnimatorHandle> animators = ViewCompatUtils.animators;
                return ((ViewCompatUtils.ClipBoundsImpl) null).getClipBounds(view);
            }

            @Override
            public void set(View view, Rect clipBounds) {
                WeakHashMap<View, ViewAnimatorHandle> animators = ViewCompatUtils.animators;
                ((ViewCompatUtils.ClipBoundsImpl) null).setClipBounds(view, clipBounds);
            }
        };
    }

    /**
     * Returns the translation alpha of a View from the platform-specific implementation.
     */
    public static float getTranslationAlpha(View view) {
        // Reads the alpha through the implementation chosen at class load.
        return impl.getTranslationAlpha(view);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Sets all four edges in one call through the chosen implementation.
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }
}
