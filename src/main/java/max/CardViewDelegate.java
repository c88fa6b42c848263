/*
 * Backs a card view with a RoundRectBackground drawable and platform elevation. initialize must
 * run first: it stores the drawable in the marker's a field and sets it as the view's background,
 * and every other method reads it back through getBackground. The drawable's padding field holds
 * the shadow size, which setElevationAndPadding and updatePadding combine with the radius to set
 * the view's content padding.
 */
package max;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.cardview.widget.CardView$a;

public class CardViewDelegate implements CardViewBackend {
    public CardViewDelegate() {
    }

    @Override
    public void setBackgroundColor(Marker10 marker10, ColorStateList colorStateList) {
        RoundRectBackground background = getBackground(marker10);
        background.setBackground(colorStateList);
        background.invalidateSelf();
    }

    @Override
    public float getRadius(Marker10 marker10) {
        return getBackground(marker10).radius;
    }

    @Override
    public float getShadowSize(Marker10 marker10) {
        return getBackground(marker10).padding;
    }

    @Override
    public float getMinWidth(Marker10 marker10) {
        // The width and height minimums are both the diameter, so a radius of 8 gives 16.
        return getBackground(marker10).radius * 2.0f;
    }

    @Override
    public float getMinHeight(Marker10 marker10) {
        return getBackground(marker10).radius * 2.0f;
    }

    @Override
    public void initialize(Marker10 marker10, Context context, ColorStateList colorStateList, float f, float f2, float f3) {
        RoundRectBackground roundRectBackground = new RoundRectBackground(colorStateList, f);
        // Every marker passed in must be a CardView$a, or this cast throws ClassCastException.
        CardView$a aVar = (CardView$a) marker10;
        aVar.a = roundRectBackground;
        aVar.this$0.setBackgroundDrawable(roundRectBackground);
        View view = aVar.this$0;
        view.setClipToOutline(true);
        // Elevation goes to the platform view, while f3 becomes the drawable's padding.
        view.setElevation(f2);
        setElevationAndPadding(marker10, f3);
    }

    @Override
    public ColorStateList getBackgroundColor(Marker10 marker10) {
        return getBackground(marker10).backgroundColor;
    }

    @Override
    public void setElevationAndPadding(Marker10 marker10, float f) {
        RoundRectBackground background = getBackground(marker10);
        CardView$a aVar = (CardView$a) marker10;
        boolean useCompatPadding = aVar.this$0.getUseCompatPadding();
        boolean insetForRadius = aVar.a();
        // Bounds are recomputed and redrawn only when the padding or either inset flag has
        // changed. updatePadding below runs either way, so the content padding follows the
        // compat-padding setting.
        if (!(f == background.padding && background.insetForPadding == useCompatPadding && background.insetForRadius == insetForRadius)) {
            background.padding = f;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = insetForRadius;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        updatePadding(marker10);
    }

    @Override
    public float getElevation(Marker10 marker10) {
        return ((CardView$a) marker10).this$0.getElevation();
    }

    @Override
    public void setRadius(Marker10 marker10, float f) {
        RoundRectBackground background = getBackground(marker10);
        if (f != background.radius) {
            background.radius = f;
            background.updateBounds(null);
            background.invalidateSelf();
        }
    }

    @Override
    public void resetShadow(Marker10 marker10) {
        // Reapplying the current padding rechecks the view's compat-padding and inset flags
        // without changing the shadow size.
        setElevationAndPadding(marker10, getBackground(marker10).padding);
    }

    @Override
    public void refreshShadow(Marker10 marker10) {
        setElevationAndPadding(marker10, getBackground(marker10).padding);
    }

    @Override
    public void updatePadding(Marker10 marker10) {
        CardView$a aVar = (CardView$a) marker10;
        // Without compat padding, the content padding is cleared to zero on all sides.
        if (!aVar.this$0.getUseCompatPadding()) {
            aVar.b(0, 0, 0, 0);
            return;
        }
        float f = getBackground(marker10).padding;
        float f2 = getBackground(marker10).radius;
        // Fractional paddings round up, so 3.2 becomes 4. Left and right share the horizontal
        // value, and top and bottom share the vertical one.
        int ceil = (int) Math.ceil((double) ShadowPadding.calculateHorizontalPadding(f, f2, aVar.a()));
        int ceil2 = (int) Math.ceil((double) ShadowPadding.calculateVerticalPadding(f, f2, aVar.a()));
        aVar.b(ceil, ceil2, ceil, ceil2);
    }

    @Override
    public void setElevation(Marker10 marker10, float f) {
        ((CardView$a) marker10).this$0.setElevation(f);
    }

    public final RoundRectBackground getBackground(Marker10 marker10) {
        return (RoundRectBackground) ((CardView$a) marker10).a;
    }
}
