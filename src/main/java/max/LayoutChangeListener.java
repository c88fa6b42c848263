/*
 * One layout-change listener serves two targets, chosen by the constructor: kind 0 wraps a
 * TextSender and kind 1 wraps a BrandedBottomNavigation. On every layout change, the text sender
 * recomputes its text box height. The navigation instead resets every item title to its inactive
 * colour. The reported bounds play no part in either case.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.im.frontend.textsender.TextSender;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements android.view.View.OnLayoutChangeListener {
    /**
     * Only the constructors set this, to 0 or 1. The switch casts target by this value, so kind
     * and target's type must match.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0: {
                TextSender this$0 = (TextSender) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateTextBoxHeight();
                break;
            }
            // Every kind other than 0 takes the navigation branch.
            default: {
                final BrandedBottomNavigation this$02 = (BrandedBottomNavigation) target;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The loop header has no upper bound. The loop stops when no child is found, which
                // covers a null container and an index at or past the child count. With three
                // items it recolours indices 0 to 2 and stops at 3.
                for (int i = 0; ; i++) {
                    LinearLayout linearLayout = this$02.itemContainer;
                    View childAt = null;
                    if (linearLayout != null && i >= 0 && i < linearLayout.getChildCount()) {
                        childAt = linearLayout.getChildAt(i);
                    }
                    if (childAt == null) {
                        break;
                    }
                    // Each child must contain this title view, because the result is used without
                    // a null check.
                    TextView title = (TextView) childAt.findViewById(R.id.bottom_navigation_item_title);
                    Context context = this$02.getContext();
                    // The inactive colour is a resource id, which ContextCompat resolves to a
                    // colour value through the view's context.
                    int color = this$02.getInactiveColor();
                    title.setTextColor(ContextCompat.getColor(context, color));
                }
                break;
            }
        }
    }

    public LayoutChangeListener(TextSender textSender) {
        this.kind = 0;
        this.target = textSender;
    }

    public LayoutChangeListener(BrandedBottomNavigation brandedBottomNavigation) {
        this.kind = 1;
        this.target = brandedBottomNavigation;
    }
}
