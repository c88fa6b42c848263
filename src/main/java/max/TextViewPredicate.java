/*
 * Kotlin one-argument function object that returns true only when its argument is a TextView;
 * INSTANCE is a shared instance.
 */
package max;

import android.widget.TextView;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class TextViewPredicate extends Lambda implements Function1 {
    public final static TextViewPredicate INSTANCE = new TextViewPredicate();

    public TextViewPredicate() {
        // Declares an arity of 1 for the Kotlin lambda base.
        super(1);
    }

    @Override
    public Object invoke(final Object o) {
        return o instanceof TextView;
    }
}
