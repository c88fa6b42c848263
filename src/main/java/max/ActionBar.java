/*
 * Base action bar with abstract display, title and configuration methods. The menu-related methods
 * have defaults that report nothing handled (false), onDestroy does nothing, and startActionMode
 * returns null. Also nests layout params that carry a gravity value, a deprecated callback with a
 * single execute step, and a listener for menu visibility changes.
 */
package max;

import androidx.appcompat.R;
import androidx.appcompat.view.ActionMode;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract class ActionBar {

    /**
     * By default no menu is closed, so this returns false until a subclass overrides it.
     */
    public boolean closeOptionsMenu() {
        return false;
    }

    public abstract boolean collapseActionView();

    public abstract void dispatchMenuVisibilityChanged(boolean isVisible);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    /**
     * Returns false in the default implementation, meaning no invalidation took place.
     */
    public boolean invalidateOptionsMenu() {
        return false;
    }

    public abstract void onConfigurationChanged(Configuration configuration);

    public void onDestroy() {
    }

    public abstract boolean onKeyShortcut(int i, KeyEvent keyEvent);

    /**
     * The default consumes no menu key event.
     */
    public boolean onMenuKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public boolean openOptionsMenu() {
        return false;
    }

    public abstract void setDefaultDisplayHomeAsUpEnabled(boolean z);

    public abstract void setDisplayHomeAsUpEnabled(boolean z);

    public abstract void setDisplayShowCustomEnabled(boolean z);

    public abstract void setDisplayShowTitleEnabled(boolean z);

    public abstract void setDisplayUseLogoEnabled(boolean z);

    public abstract void setHomeActionContentDescription(int i);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void setTitle(int i);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setWindowTitle(CharSequence charSequence);

    /**
     * With no override, no action mode is started and callers receive null.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = 0;

        public ActionBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads gravity from index 0 of R.styleable.ActionBarLayout, defaulting to 0. The TypedArray is
            // recycled straight after reading.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            gravity = a.getInt(0, 0);
            a.recycle();
        }

        /**
         * Unlike the attribute and plain LayoutParams constructors, this one sets a fixed non-zero
         * gravity instead of leaving the default 0.
         */
        public ActionBarLayoutParams(int width, int height) {
            super(width, height);
            gravity = 8388627;
        }

        /**
         * Copies gravity from the source along with its margins.
         */
        public ActionBarLayoutParams(ActionBarLayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

        /**
         * Gravity stays at its field default of 0 here, because a generic LayoutParams has no
         * gravity to copy.
         */
        public ActionBarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Deprecated
    public abstract static class ActionModeCallback {
        public abstract void execute();
    }

    public interface OnMenuVisibilityListener {
        void onMenuVisibilityChanged(boolean isVisible);
    }
}
