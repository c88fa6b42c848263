/*
 * Shared one-argument predicate, used through INSTANCE, that returns Boolean true only for a View
 * whose visibility is VISIBLE. A null argument fails the not-null check.
 */
package max;

import android.view.View;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VisibleViewPredicate extends Lambda implements Function1 {
    public static final VisibleViewPredicate INSTANCE = new VisibleViewPredicate();

    public VisibleViewPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        // Both INVISIBLE and GONE give false.
        return Boolean.valueOf(view.getVisibility() == View.VISIBLE);
    }
}
