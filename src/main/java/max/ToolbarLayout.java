/*
 * Base view group for a toolbar that lays out children in a row, fades itself in and out, and
 * consumes all touch and hover events. Subclasses supply setContentHeight, which runs again on
 * each configuration change, along with a recount of action buttons for menuPresenter.
 * animateVisibility, setVisibility and VisibilityAnimListener share currentAnimation: a new
 * animation or a real visibility change cancels the running one. The listener applies the target
 * visibility only if no cancel came first.
 */
package max;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import us.zoom.androidlib.R;
import androidx.core.view.ViewCompat;

public abstract class ToolbarLayout extends ViewGroup {
    public ActionMenuView menuView;
    public final Context context;
    public androidx.appcompat.widget.a menuPresenter;
    public int contentHeight;

    public boolean handledHover;
    public boolean handledTouch;
    public ViewInfo currentAnimation;
    public final VisibilityAnimListener visibilityListener = new VisibilityAnimListener();

    public ToolbarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ToolbarLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedValue typedValue = new TypedValue();
        // Wraps the context in actionBarPopupTheme when that attribute resolves to a non-zero
        // resource, otherwise keeps it as is; the result goes into the context field, separate
        // from getContext().
        if (!context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, typedValue, true) || typedValue.resourceId == 0) {
            this.context = context;
        } else {
            this.context = new ContextThemeWrapper(context, typedValue.resourceId);
        }
    }

    public int measureChildWithMargins(View view, int i, int i2, int i3) {
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the child may take up to i. Returns the
        // width left after the child and spacing i3, never below zero: 300 available, a 120-wide
        // child and spacing 8 leave 172.
        view.measure(MeasureSpec.makeMeasureSpec(i, Integer.MIN_VALUE), i2);
        return Math.max(0, (i - view.getMeasuredWidth()) - i3);
    }

    public abstract void setContentHeight(int i);

    public int layoutChild(View view, int i, int i2, int i3, boolean z) {
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Centers the child vertically in height i3 from top i2: a height of 56 and a 40-high
        // child give a top of i2 + 8.
        int i4 = i2 + ((i3 - measuredHeight) / 2);
        // With z set, the child's right edge sits at i and the negative width is returned, so
        // callers can add the result to move an x cursor either way.
        if (z) {
            view.layout(i - measuredWidth, i4, i, measuredHeight + i4);
        } else {
            view.layout(i, i4, i + measuredWidth, measuredHeight + i4);
        }
        return z ? -measuredWidth : measuredWidth;
    }

    public ViewInfo animateVisibility(int i, long j) {
        ViewInfo ViewInfo = this.currentAnimation;
        if (ViewInfo != null) {
            ViewInfo.cancel();
        }
        if (i == 0) {
            // 0 is View.VISIBLE; a view that is not yet visible starts at alpha 0 so the fade
            // begins from transparent.
            if (getVisibility() != 0) {
                setAlpha(0.0f);
            }
            ViewInfo animator = ViewCompat.b(this);
            animator.alpha(1.0f);
            animator.setDuration(j);
            VisibilityAnimListener listener = this.visibilityListener;
            // The target visibility and currentAnimation are set before the listener is attached,
            // since its callbacks read finalVisibility and clear currentAnimation.
            this.currentAnimation = animator;
            listener.finalVisibility = i;
            // The listener is attached only if viewRef still yields a view.
            View view = animator.viewRef.get();
            if (view != null) {
                animator.applyListener(view, listener);
            }
            return animator;
        }
        ViewInfo animator2 = ViewCompat.b(this);
        animator2.alpha(0.0f);
        animator2.setDuration(j);
        VisibilityAnimListener listener2 = this.visibilityListener;
        this.currentAnimation = animator2;
        listener2.finalVisibility = i;
        View view2 = animator2.viewRef.get();
        if (view2 != null) {
            animator2.applyListener(view2, listener2);
        }
        return animator2;
    }

    public int getAnimatedVisibility() {
        // While an animation is pending, reports the visibility it will finish at rather than the
        // current one.
        if (this.currentAnimation != null) {
            return this.visibilityListener.finalVisibility;
        }
        return getVisibility();
    }

    public int getContentHeight() {
        return this.contentHeight;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, Styleables.ACTION_BAR, R.attr.actionBarStyle, 0);
        // A missing dimension gives 0; the TypedArray is recycled right after the read, as the
        // platform requires.
        setContentHeight(obtainStyledAttributes.getLayoutDimension(13, 0));
        obtainStyledAttributes.recycle();
        androidx.appcompat.widget.a presenter = this.menuPresenter;
        if (presenter != null) {
            Configuration configuration2 = presenter.m.getResources().getConfiguration();
            int i = configuration2.screenWidthDp;
            int i2 = configuration2.screenHeightDp;
            // Number of action buttons that fit for the screen size
            int i3;
            // A 411 x 731 dp screen with smallest width 411 fails the first two rules and gets 3;
            // any screen wider than 600 dp gets 5.
            if (configuration2.smallestScreenWidthDp > 600 || i > 600 || (i > 960 && i2 > 720) || (i > 720 && i2 > 960)) {
                i3 = 5;
            } else if (i >= 500 || (i > 640 && i2 > 480) || (i > 480 && i2 > 640)) {
                i3 = 4;
            } else if (i >= 360) {
                i3 = 3;
            } else {
                i3 = 2;
            }
            presenter.A = i3;
            androidx.appcompat.view.menu.e menu = presenter.n;
            if (menu != null) {
                menu.p(true);
            }
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // 9 and 10 are ACTION_HOVER_ENTER and ACTION_HOVER_EXIT, and 3 is ACTION_CANCEL. If super
        // ignores the enter event, the rest of that hover sequence skips super until exit or
        // cancel resets the flag.
        if (actionMasked == 9) {
            this.handledHover = false;
        }
        if (!this.handledHover) {
            boolean onHoverEvent = super.onHoverEvent(motionEvent);
            if (actionMasked == 9) {
                if (!onHoverEvent) {
                    this.handledHover = true;
                }
            }
        }
        if (actionMasked == 10 || actionMasked == 3) {
            this.handledHover = false;
        }
        // Returning true every time consumes the event, so it never reaches views beneath the
        // toolbar.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // Same scheme for touches (0 is ACTION_DOWN, 1 ACTION_UP): if super ignores the down
        // event, later events of that gesture skip super.
        if (actionMasked == 0) {
            this.handledTouch = false;
        }
        if (!this.handledTouch) {
            boolean onTouchEvent = super.onTouchEvent(motionEvent);
            if (actionMasked == 0) {
                if (!onTouchEvent) {
                    this.handledTouch = true;
                }
            }
        }
        if (actionMasked == 1 || actionMasked == 3) {
            this.handledTouch = false;
        }
        return true;
    }

    @Override
    public void setVisibility(int i) {
        // Setting the current visibility again does nothing and leaves a running animation alone;
        // a real change cancels it first.
        if (i != getVisibility()) {
            ViewInfo ViewInfo = this.currentAnimation;
            if (ViewInfo != null) {
                ViewInfo.cancel();
            }
            super.setVisibility(i);
        }
    }

    /**
     * onUpdated shows the view and clears canceled, onAttached sets canceled, and onDetached
     * applies finalVisibility only while canceled is still false.
     */
    public class VisibilityAnimListener implements ViewLifecycleCallbacks {
        public int finalVisibility;
        public boolean canceled = false;

        @Override
        public void onAttached(View v) {
            this.canceled = true;
        }

        @Override
        public void onDetached(View v) {
            if (!this.canceled) {
                ToolbarLayout.this.currentAnimation = null;
                // Calls the superclass setVisibility directly, so applying the final value does
                // not cancel anything through this class's override.
                ToolbarLayout.super.setVisibility(this.finalVisibility);
            }
        }

        @Override
        public void onUpdated(View v) {
            // Makes the view visible at once, since 0 is View.VISIBLE, so the fade can be seen
            // even when the target is hidden.
            ToolbarLayout.super.setVisibility(0);
            this.canceled = false;
        }
    }
}
