/*
 * Static helpers that animate a single view property for 150 milliseconds with a ValueAnimator,
 * writing each frame's value straight to the view. Float animators drive alpha, text size, margins
 * and width. ArgbEvaluator animators blend colors for text, background and image tint. Every call
 * starts its own animator and returns at once, so overlapping calls on one view run side by side
 * and each writes its value on every frame. The image tint animation calls tintDrawable on each
 * frame to apply the current color.
 */
package max;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewAnimations {

    public static void animateAlpha(final View view, float alphaFrom, float alphaTo) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(alphaFrom, alphaTo);
        // The duration is in milliseconds.
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

    public static void animateTextSize(final TextView textView, float sizeFrom, float sizeTo) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(sizeFrom, sizeTo);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // Values are applied as raw pixels, not scaled units, so callers must pass pixel
                // sizes.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            }
        });
        valueAnimator.start();
    }

    public static void animateTextColor(final TextView textView, int colorInt1, int colorInt2) {
        // ArgbEvaluator blends each channel separately, so mid-animation colors are channel
        // midpoints and not the midpoint of the two ints.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorInt1, colorInt2);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Animators that use ArgbEvaluator yield boxed Integers, which unbox here to the
                // color int.
                int value = (int) animator.getAnimatedValue();
                textView.setTextColor(value);
            }
        });
        valueAnimator.start();
    }

    public static void animateBackgroundColor(final View view, int colorInt1, int colorInt2) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorInt1, colorInt2);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                view.setBackgroundColor(value);
            }
        });
        valueAnimator.start();
    }

    public static Drawable tintDrawable(Drawable drawable, int color, boolean usePorterDuff) {
        if (usePorterDuff) {
            // mutate keeps the filter from reaching other drawables that share this drawable's
            // state. The old filter is cleared first, so only the new color is applied through
            // SRC_IN.
            drawable.mutate().clearColorFilter();
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Asks the drawable to redraw with the new filter.
            drawable.invalidateSelf();
            return drawable;
        } else {
            // The mutated instance is returned, which can be a different object from the one
            // passed in.
            drawable = drawable.mutate();
            drawable.setTint(color);
            return drawable;
        }
    }

    public static void animateImageTint(final Drawable drawable, final ImageView imageView, int colorInt1, int colorInt2, final boolean usePorterDuff) {
        // Only the color-filter path is animated; when usePorterDuff is false the method does
        // nothing.
        if (usePorterDuff) {
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorInt1, colorInt2);
            valueAnimator.setDuration(150);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    // Each frame re-tints the same drawable, sets it on the image again and
                    // requests layout.
                    imageView.setImageDrawable(tintDrawable(drawable, value, usePorterDuff));
                    imageView.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    public static void animateMarginLeft(final View view, int marginLeft1, int marginLeft2) {
        // Integer margins are animated as floats and truncated by the cast on each frame. For
        // example, 3.7 on the way from 0 to 10 is written as 3.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(marginLeft1, marginLeft2);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // If the layout params carry no margins, nothing is changed, but the animator
                // still runs to the end.
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
                    margins.setMargins((int) value,
                            margins.topMargin,
                            margins.rightMargin,
                            margins.bottomMargin);
                    view.requestLayout();
                }
            }
        });
        valueAnimator.start();
    }

    public static void animateMarginTop(final View view, int marginTop1, int marginTop2) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(marginTop1, marginTop2);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // Same check as the left-margin animation; only the top margin changes.
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
                    margins.setMargins(margins.leftMargin,
                            (int) value,
                            margins.rightMargin,
                            margins.bottomMargin);
                    view.requestLayout();
                }
            }
        });
        valueAnimator.start();
    }

    public static void animateWidth(final View view, float widthFrom, float widthTo) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(widthFrom, widthTo);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The view must already have layout params, because a null value would throw when
                // the width is set.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The width is rounded and not truncated, so 12.6 becomes 13.
                layoutParams.width = Math.round((Float) animator.getAnimatedValue());
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }
}
