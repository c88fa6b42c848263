/*
 * Adds SeekBar handling to the progress bar helper. It reads the seek bar's styled attributes for
 * the thumb, a second drawable and that drawable's tint, and paints the second drawable as evenly
 * spaced marks along the track. applyAttributes fills the fields, applyThumbTint tints the stored
 * drawable, and drawThumbTintDrawable paints it while the view draws.
 */
package max;

import androidx.appcompat.R;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import java.util.WeakHashMap;

public class SeekBarTintHelper extends ProgressBarDrawableHelper {
    public Drawable thumbTintDrawable;
    public PorterDuff.Mode thumbTintMode = null;
    public ColorStateList thumbTintList = null;
    /**
     * These flags record whether a tint list or mode was supplied, so applyThumbTint leaves the
     * drawable untouched when neither was.
     */
    public boolean hasThumbTint = false;
    public boolean hasThumbTintMode = false;
    public final SeekBar seekBar;

    public SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public void applyAttributes(AttributeSet attributeSet, int defStyleAttr) {
        super.applyAttributes(attributeSet, defStyleAttr);
        Context context = this.seekBar.getContext();
        int[] attrs = R.styleable.AppCompatSeekBar;
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attributeSet, attrs, defStyleAttr, 0);
        SeekBar bar = this.seekBar;
        TypedArray typedArray = attributes.getWrappedTypeArray();
        // Records the attribute data on the view for attribute inspection, which needs the wrapped
        // TypedArray before it is recycled below.
        ViewCompat.saveAttributeDataForStyleable(bar, bar.getContext(), attrs, attributeSet, typedArray, defStyleAttr, 0);
        Drawable drawable = attributes.getDrawable(0);
        if (drawable != null) {
            this.seekBar.setThumb(drawable);
        }
        Drawable tintDrawable = attributes.getDrawableIfKnown(1);
        Drawable previous = this.thumbTintDrawable;
        // Clearing the old drawable's callback stops it from invalidating the seek bar once it is
        // replaced. The new drawable takes the seek bar as its callback, along with its layout
        // direction and state.
        if (previous != null) {
            previous.setCallback(null);
        }
        this.thumbTintDrawable = tintDrawable;
        if (tintDrawable != null) {
            tintDrawable.setCallback(this.seekBar);
            tintDrawable.setLayoutDirection(ViewCompat.getLayoutDirection(this.seekBar));
            if (tintDrawable.isStateful()) {
                tintDrawable.setState(this.seekBar.getDrawableState());
            }
            applyThumbTint();
        }
        this.seekBar.invalidate();
        if (attributes.hasValue(3)) {
            // The previous mode is the fallback for a value that parseTintMode does not recognise.
            this.thumbTintMode = DrawableUtils.parseTintMode(attributes.getInt(3, -1), this.thumbTintMode);
            this.hasThumbTintMode = true;
        }
        if (attributes.hasValue(2)) {
            this.thumbTintList = attributes.getColorStateList(2);
            this.hasThumbTint = true;
        }
        attributes.getWrappedTypeArray().recycle();
        // This call applies the tint just read, because the call in the drawable branch above ran
        // before these flags were updated.
        applyThumbTint();
    }

    public final void applyThumbTint() {
        Drawable drawable = this.thumbTintDrawable;
        if (drawable != null && (this.hasThumbTint || this.hasThumbTintMode)) {
            // mutate gives the drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable mutate = drawable.mutate();
            this.thumbTintDrawable = mutate;
            if (this.hasThumbTint) {
                mutate.setTintList(this.thumbTintList);
            }
            if (this.hasThumbTintMode) {
                this.thumbTintDrawable.setTintMode(this.thumbTintMode);
            }
            if (this.thumbTintDrawable.isStateful()) {
                this.thumbTintDrawable.setState(this.seekBar.getDrawableState());
            }
        }
    }

    // Draws the drawable once per step along the track.
    public void drawThumbTintDrawable(Canvas canvas) {
        if (this.thumbTintDrawable != null) {
            int max = this.seekBar.getMax();
            if (max > 1) {
                int intrinsicWidth = this.thumbTintDrawable.getIntrinsicWidth();
                int intrinsicHeight = this.thumbTintDrawable.getIntrinsicHeight();
                // Bounds are centred on the origin at half the intrinsic size, falling back to a
                // half-size of 1 when that size is negative.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int halfHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                this.thumbTintDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // Spacing is the padded width divided by max, and max plus one copies are drawn.
                // With width 220, paddings of 10 and max 4, the spacing is 50 and copies sit at x
                // 10, 60, 110, 160 and 210, all at half the view height.
                float width = ((float) ((this.seekBar.getWidth() - this.seekBar.getPaddingLeft()) - this.seekBar.getPaddingRight())) / ((float) max);
                int save = canvas.save();
                canvas.translate((float) this.seekBar.getPaddingLeft(), (float) (this.seekBar.getHeight() / 2));
                for (int i = 0; i <= max; i++) {
                    this.thumbTintDrawable.draw(canvas);
                    canvas.translate(width, (float) 0);
                }
                canvas.restoreToCount(save);
            }
        }
    }
}
