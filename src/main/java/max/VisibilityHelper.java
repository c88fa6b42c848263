/*
 * ConstraintLayout helper base that can pass its own visibility and elevation on to views looked
 * up by id in its parent. Two XML attributes, parsed in k, switch each behaviour on. When the
 * helper is attached under a ConstraintLayout, it copies its visibility to each found view and
 * adds its elevation to that view's translation Z.
 */
package max;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class VisibilityHelper extends androidx.constraintlayout.widget.a {
    /**
     * Both start false and are set true by k when the matching attribute is present.
     */
    public boolean applyElevation;
    public boolean applyVisibility;

    @Override
    public void i(ConstraintLayout constraintLayout) {
        h(constraintLayout);
    }

    @Override
    public void k(AttributeSet attributeSet) {
        super.k(attributeSet);
        if (attributeSet != null) {
            // Only attributes actually written in the XML appear in the index loop, so it is the
            // attribute's presence, not its value, that turns each flag on.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, AttrIds.viewAttrs);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                // Attribute indices that request passing visibility / elevation on to the referenced views.
                if (index == 6) {
                    this.applyVisibility = true;
                } else if (index == 22) {
                    this.applyElevation = true;
                }
            }
            // TypedArray instances are pooled and must be recycled once read.
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Does nothing unless a flag is set and the parent is a ConstraintLayout.
        if (this.applyVisibility || this.applyElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // Ids that resolve to no view are skipped. Elevation is added only when positive
                // and on top of the view's current translationZ: elevation 4 on a view at
                // translationZ 2 gives 6, and each later attach adds it again.
                for (int i = 0; i < this.m; i++) {
                    View viewById = constraintLayout.getViewById(this.l[i]);
                    if (viewById != null) {
                        if (this.applyVisibility) {
                            viewById.setVisibility(visibility);
                        }
                        if (this.applyElevation && elevation > 0.0f) {
                            viewById.setTranslationZ(viewById.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
        g();
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        g();
    }

    protected VisibilityHelper() {
        super(null);
    }
}
