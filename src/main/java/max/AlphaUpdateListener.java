/*
 * Applies each animated float value as the alpha of owner.c_3, so c_3 fades in step with the
 * ValueAnimator this listener is registered on.
 */
package max;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final com.google.android.material.textfield.b owner;
    
    public AlphaUpdateListener(com.google.android.material.textfield.b owner)
    {
        super();
        this.owner = owner;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        float alpha = (float) animator.getAnimatedValue();
        owner.c_3.setAlpha(alpha);
    }
}
