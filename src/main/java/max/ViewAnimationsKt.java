/*
 * Animates a view's height over 200 ms: collapse shrinks it from its current height and then hides
 * it, and expand grows it from 1 pixel to its natural height. Each frame changes the layout height
 * and asks for layout again. Both methods report start and end to the scroll listener, which may
 * be null.
 */
package max;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewAnimationsKt {
    public static final void collapse(View view, ScrollListener scrollListener) {
        // The measured height is taken once, before the animation, so the view should already be
        // laid out; each frame shrinks from this value.
        int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float f, Transformation transformation) {
                // On the last frame the view is set to GONE rather than given height 0, so it
                // takes no space in the layout.
                if (f == 1.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // For example, with a start height of 300 and f at 0.25, the height becomes
                    // 300 - 75 = 225.
                    layoutParams.height = initialHeight - (int) (initialHeight * f);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the view's bounds change while this animation runs.
                return true;
            }
        };
        animation.setDuration(200L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (scrollListener != null) {
                    scrollListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (scrollListener != null) {
                    scrollListener.onEnd();
                }
            }
        });
        // The listener's onEnd fires after the final frame, when the view is already GONE.
        view.startAnimation(animation);
    }

    public static final void expand(View view, ScrollListener scrollListener) {
        // Measure at full screen width to find the height the view grows to.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, 1073741824);
        // Mode 0 is UNSPECIFIED, so the measured height is the full height the view wants, with no
        // limit.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = view.getMeasuredHeight();
        // Starting at 1 pixel keeps the view almost invisible as it turns visible on the next
        // line, before the first frame grows it.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float f, Transformation transformation) {
                // On the last frame -2 (WRAP_CONTENT) replaces the fixed height so the view can
                // later follow its content; for example, with measuredHeight 400 and f at 0.5, the
                // height is 200.
                view.getLayoutParams().height = f == 1.0f ? -2 : (int) (((float) measuredHeight) * f);
                // Skips asking for layout while a layout pass is already running on the view.
                if (!view.isInLayout()) {
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(200L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (scrollListener != null) {
                    scrollListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (scrollListener != null) {
                    scrollListener.onEnd();
                }
            }
        });
        // onStart fires when the first frame runs, and onEnd fires after the view has reached
        // wrap-content height.
        view.startAnimation(animation);
    }
}
