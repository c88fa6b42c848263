package max;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * Rebuilds a ProgressBar's drawables so that their bitmap parts are drawn with rounded corners.
 */
public class ProgressBarDrawableHelper {

    public final ProgressBar progressBar;
    /**
     * The first bitmap met by roundDrawable across all calls; it is set once and never reset here.
     */
    public Bitmap firstBitmap;

    public ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // Load the indeterminate and progress drawables from the attributes, round their bitmaps
        // and set them on the ProgressBar.
        Context context = this.progressBar.getContext();
        // Indexes 0 and 1 follow the order of ATTRIBUTES: indeterminate drawable, then progress
        // drawable.
        TintTypedArray arr = TintTypedArray.obtainStyledAttributes(context, attrs, ATTRIBUTES, defStyleAttr, 0);
        Drawable indeterminateDrawable = arr.getDrawable(0);
        if (indeterminateDrawable != null) {
            ProgressBar progressBar = this.progressBar;
            Drawable outDrawable;
            // Only an AnimationDrawable is rounded; any other indeterminate drawable is set
            // unchanged.
            if (indeterminateDrawable instanceof AnimationDrawable) {
                // Drawable is AnimationDrawable, so reconstruct it frame by frame.
                AnimationDrawable anim = (AnimationDrawable) indeterminateDrawable;
                int numFrames = anim.getNumberOfFrames();
                AnimationDrawable outAnim = new AnimationDrawable();
                // The copy keeps the one-shot flag and each frame's duration, so playback matches
                // the source.
                outAnim.setOneShot(anim.isOneShot());
                // Apply rounded corner to each frame.
                for (int i = 0; i < numFrames; i++) {
                    Drawable frame = anim.getFrame(i);
                    Drawable rounded = roundDrawable(frame, true);
                    // Level 10000 is the top Drawable level, so a frame wrapped in a ClipDrawable
                    // shows in full instead of being clipped away at level 0.
                    rounded.setLevel(10000);
                    outAnim.addFrame(rounded, anim.getDuration(i));
                }
                outAnim.setLevel(10000);
                outDrawable = outAnim;
            } else {
                outDrawable = indeterminateDrawable;
            }
            progressBar.setIndeterminateDrawable(outDrawable);
        }

        Drawable progressDrawable = arr.getDrawable(1);
        if (progressDrawable != null) {
            // addClip is false here because, inside a LayerDrawable, clipping is chosen per layer
            // id.
            this.progressBar.setProgressDrawable(roundDrawable(progressDrawable, false));
        }

        // Recycle only after both drawables are read; the array must not be used after this.
        arr.getWrappedTypeArray().recycle();
    }

    /**
     * Generate a rounded corner for a drawable. Method is recursive for layer drawable and
     * wrapper drawable.
     *
     * @param drawable original drawable object
     * @param addClip should add a clipping drawable
     * @return the rounded drawable, or the given one if it is not a layer or bitmap drawable.
     */
    public Drawable roundDrawable(Drawable drawable, boolean addClip) {
        // A wrapper is changed in place and returned as is. A layer or bitmap drawable is replaced
        // by a new object.
        if (drawable instanceof WrappedDrawable) {
            // For wrapper drawable:
            // 1. Get the wrapped drawable.
            // 2. call #roundDrawable() recursively.
            // 3. Set the result as the new wrapped drawable.
            WrappedDrawable wrappedDrawable = (WrappedDrawable) drawable;
            Drawable wrappedInDrawable = wrappedDrawable.getWrappedDrawable();
            if (wrappedInDrawable != null) {
                Drawable wrappedOutDrawable = roundDrawable(wrappedInDrawable, addClip);
                wrappedDrawable.setWrappedDrawable(wrappedOutDrawable);
            }
        } else if (drawable instanceof LayerDrawable) {
            // For layer drawable:
            // 1. Get each inner drawable
            // 2. If the id of the drawable is progress or secondaryProgress then addClip will be true, for others false.
            // 3. Call #roundDrawable() of each inner drawable.
            LayerDrawable inLayerDrawable = (LayerDrawable) drawable;
            int n = inLayerDrawable.getNumberOfLayers();
            Drawable[] outDr = new Drawable[n];
            for (int i = 0; i < n; i++) {
                Drawable inDrawable = inLayerDrawable.getDrawable(i);
                int id = inLayerDrawable.getId(i);
                // Only the progress layers get clipped, so other layers such as the track stay
                // full width. The caller's addClip is not used for layers.
                boolean addClipL = (id == android.R.id.progress || id == android.R.id.secondaryProgress);
                outDr[i] = roundDrawable(inDrawable, addClipL);
            }
            LayerDrawable outLayerDrawable = new LayerDrawable(outDr);
            // The new LayerDrawable starts with default layout, so each layer's id, gravity, size
            // and insets are copied across. These setters need API level 23 or later.
            for (int i = 0; i < n; i++) {
                outLayerDrawable.setId(i, inLayerDrawable.getId(i));
                outLayerDrawable.setLayerGravity(i, inLayerDrawable.getLayerGravity(i));
                outLayerDrawable.setLayerWidth(i, inLayerDrawable.getLayerWidth(i));
                outLayerDrawable.setLayerHeight(i, inLayerDrawable.getLayerHeight(i));
                outLayerDrawable.setLayerInsetLeft(i, inLayerDrawable.getLayerInsetLeft(i));
                outLayerDrawable.setLayerInsetRight(i, inLayerDrawable.getLayerInsetRight(i));
                outLayerDrawable.setLayerInsetTop(i, inLayerDrawable.getLayerInsetTop(i));
                outLayerDrawable.setLayerInsetBottom(i, inLayerDrawable.getLayerInsetBottom(i));
                outLayerDrawable.setLayerInsetStart(i, inLayerDrawable.getLayerInsetStart(i));
                outLayerDrawable.setLayerInsetEnd(i, inLayerDrawable.getLayerInsetEnd(i));
            }
            return outLayerDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            // For bitmap drawable:
            // 1. Get the bitmap, remembering the first one seen.
            // 2. Apply rounded corners to it with a bitmap shader.
            // 3. If #addClip is true, wrap the result in a clip drawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (firstBitmap == null) {
                firstBitmap = bitmap;
            }
            Drawable drawableOut;
            float roundPx = 5.0f;
            // Eight radii: an x and a y radius for each of the four corners, all 5 px. There is no
            // inner hole.
            float[] outerR =  new float[] { roundPx, roundPx, roundPx, roundPx, roundPx, roundPx, roundPx, roundPx };
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable drawable2 = new ShapeDrawable(rr);
            drawableOut = drawable2;
            Shader.TileMode tileMode = Shader.TileMode.REPEAT;
            // REPEAT tiles the bitmap across the width of the bar; CLAMP stretches the edge pixels
            // vertically.
            BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, Shader.TileMode.CLAMP);
            ((ShapeDrawable) drawableOut).getPaint().setShader(bitmapShader);
            ((ShapeDrawable) drawableOut).getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            if (addClip) {
                // Reveals from the left as the level rises, with levels 0 to 10000 mapping to the
                // shown width.
                drawableOut = new ClipDrawable(drawableOut, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
            return drawableOut;
        }
        // Other drawable types come back unchanged.
        return drawable;
    }

    /**
     * The order must match the indexes 0 and 1 read in applyAttributes.
     */
    public static final int[] ATTRIBUTES = new int[]{
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable,
    };
}
