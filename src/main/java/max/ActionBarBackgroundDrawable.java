/*
 * Paints an action bar container's background by drawing drawables that the container holds,
 * chosen by the container's flags. draw and getOutline read the container's fields on every call,
 * so this drawable keeps no state beyond the container reference.
 */
package max;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {

    public final ActionBarContainer actionBarContainer;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBarContainer) {
        this.actionBarContainer = actionBarContainer;
    }

    @Override
    public void draw(Canvas canvas) {
        // When s is set, only r is drawn. Otherwise p is drawn first, and q is layered over it
        // only when t is also set.
        if (this.actionBarContainer.s) {
            Drawable drawable = this.actionBarContainer.r;
            if (drawable != null) {
                drawable.draw(canvas);
            }
        } else {
            Drawable drawable = this.actionBarContainer.p;
            if (drawable != null) {
                drawable.draw(canvas);
            }

            Drawable secondaryDrawable = this.actionBarContainer.q;
            if (secondaryDrawable != null && this.actionBarContainer.t) {
                secondaryDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline follows the same choice as draw but never consults q or t.
        if (this.actionBarContainer.s) {
            Drawable drawable = this.actionBarContainer.r;
            if (drawable != null) {
                drawable.getOutline(outline);
            }
        } else {
            Drawable drawable = this.actionBarContainer.p;
            if (drawable != null) {
                drawable.getOutline(outline);
            }
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // UNKNOWN is returned because the result depends on whichever container drawables get
        // painted.
        return PixelFormat.UNKNOWN;
    }
}
