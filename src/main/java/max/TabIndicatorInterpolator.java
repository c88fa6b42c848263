/*
 * Positions a tab indicator between two tabs with eased edges. The edge nearest the target moves
 * on a sine ease-out and the far edge on an ease-in, so the indicator stretches toward the next
 * tab and then catches up.
 */
package max;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorInterpolator extends com.google.android.material.tabs.a
{
    /**
     * Ease-in curve 1 - cos(f * pi / 2): 0 at 0, about 0.29 at 0.5, and 1 at 1.
     */
    public static float easeInSine(float fraction)
    {
        return (float)(1.0 - Math.cos(fraction*3.141592653589793/2.0));
    }

    public void b(TabLayout lout, View view, View nxt, float gut, Drawable dr) {
        float leftFraction; float rightFraction;
        RectF curRect = a(lout, view);
        RectF nxtRect = a(lout, nxt);
        // Comparing left edges decides the direction and therefore which edge gets the ease-out
        // curve.
        if (curRect.left < nxtRect.left) {
            // Moving Right
            leftFraction = easeInSine(gut);
            rightFraction = (float) Math.sin(gut * 3.141592653589793 / 2.0);
        } else {
            // Moving Left
            leftFraction = (float) Math.sin(gut * 3.141592653589793 / 2.0);
            rightFraction = easeInSine(gut);
        }

        int leftBound = Interpolation.lerp((int) curRect.left,(int) nxtRect.left,leftFraction);
        int rightBound = Interpolation.lerp((int) curRect.right,(int) nxtRect.right,rightFraction);
        // Only left and right change; top and bottom keep the drawable's current bounds.
        dr.setBounds(leftBound, dr.getBounds().top, rightBound, dr.getBounds().bottom);
    }
}
